/*
 * Handles /levelshop: with no arguments it opens the shared shop inventory, and with four
 * arguments an admin places an item in it. The placed item carries its price in its first lore
 * line, which InventoryClickListener later parses when a player buys it. Changes are made to the
 * in-memory shop, which Main saves on shutdown.
 */
package de.lanvora.levelsystem.commands;

import de.lanvora.levelsystem.Main;
import de.lanvora.levelsystem.utils.ItemBuilder;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class LevelShopCommand implements CommandExecutor {
    public LevelShopCommand(Main pl) {
        Objects.requireNonNull(pl.getCommand("levelshop")).setExecutor(this);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args) {
        if(sender instanceof Player) {
            Player player = (Player) sender;

            // Every player opens the same inventory object.
            if(args.length == 0) {
                player.openInventory(Main.getLevelShop().getInventory());
            } else if(args.length == 4) {
                if(player.hasPermission("levelSystem.admin")) {
                    if(args[0].equalsIgnoreCase("set") || args[0].equalsIgnoreCase("setzen")) {
                         // Material.getMaterial returns null for a name it does not recognise.
                         Material material = Material.getMaterial(args[1]);
                         // A non-numeric slot becomes -1, so the range check below rejects it
                         // along with the material test.
                         int slot = args[2].matches("\\d{1,9}") ? Integer.parseInt(args[2]) : -1;
                         int level = Integer.parseInt(args[3]);

                         // Valid slots run from 0 to size minus one; for a 27-slot shop, 27 is
                         // refused and 26 is accepted.
                         if(material == null || slot >= Main.getLevelShop().getInventory().getSize() || slot < 0) {
                             player.sendMessage(Main.getPrefix() + "§cDas Material oder der Slot ist ungültig.");
                             return false;
                         }

                         // the price is stored as the first lore line, e.g. "5 Level"
                         ItemStack item = new ItemBuilder(material, 1).setLore(level + " Level").build();

                         // Replaces whatever item was in that slot.
                         Main.getLevelShop().getInventory().setItem(slot, item);
                         player.sendMessage("Du hast das Item erfolgreich hinzugefügt.");

                    }else {
                        // Sent when four arguments are given but the first is neither "set" nor
                        // "setzen".
                        player.sendMessage(Main.getPrefix() + "§cBitte nutze §e/levelshop <set/setzen> <material> <price>");
                    }
                }else {
                    player.sendMessage(Main.getPrefix() + "§cDu hast keine Rechte um diesen Befehl auszuführen.");
                }
            }else {
                // Any argument count other than 0 or 4 gets this hint.
                player.sendMessage(Main.getPrefix() + "§cBitte nutze §e/levelshop");
            }
        }
        return false;
    }
}
