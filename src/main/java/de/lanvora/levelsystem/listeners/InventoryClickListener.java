/*
 * Runs purchases in the level shop. A view whose title equals the shop's name has every click
 * cancelled, but only a click in the shop inventory itself buys. The price is read from the first
 * lore line written by LevelShopCommand, and the buyer receives a plain single item of the same
 * material. Levels are removed only after the item fits into the buyer's inventory.
 */
package de.lanvora.levelsystem.listeners;

import de.lanvora.levelsystem.Main;
import de.lanvora.levelsystem.user.User;
import de.lanvora.levelsystem.utils.ItemBuilder;

import java.util.Objects;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class InventoryClickListener implements Listener {

    public InventoryClickListener(Main pl) {
        pl.getServer().getPluginManager().registerEvents(this, pl);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        // The User is fetched for every click, including clicks outside the shop.
        Player player = (Player) event.getWhoClicked();
        User user = User.getUserByUUID(player.getUniqueId());

        if(event.getView().getTitle().equalsIgnoreCase(Main.getLevelShop().getInventoryName())) {
            // Cancelling also blocks clicks in the player's own inventory while the shop view is
            // open.
            event.setCancelled(true);

            // only clicks inside the shop itself buy something
            if(!Main.getLevelShop().getInventory().equals(event.getClickedInventory())) {
                return;
            }

            // getSlot is the index within the clicked inventory, which at this point is the shop.
            ItemStack item = Main.getLevelShop().getInventory().getItem(event.getSlot());
            // An empty slot gives null, and the click does nothing.
            if(item != null) {

                // the first lore line holds the price, e.g. "5 Level"
                int level = Integer.parseInt(Objects.requireNonNull(Objects.requireNonNull(item.getItemMeta()).getLore()).get(0).replace(" Level", ""));

                if(user.hasEnoughLevel(level)) {
                    player.closeInventory();
                    // addItem hands back what finds no room; then nothing is bought.
                    if(!player.getInventory().addItem(new ItemBuilder(item.getType(), 1).build()).isEmpty()) {
                        player.sendMessage(Main.getPrefix() + "§cDein Inventar ist voll.");
                        return;
                    }
                    player.sendMessage(Main.getPrefix() + "§aDu hast dir das Item erfolgreich gekauft.");
                    // Levels are removed after the item is given.
                    user.removeLevel(level);
                }else{
                    player.closeInventory();
                    // With a price of 5 and 2 levels the message says 3 levels are missing.
                    player.sendMessage(Main.getPrefix() + "§cDir fehlen " + (level - user.getLevel()) + " Level.");
                }
            }
        }
    }
}
