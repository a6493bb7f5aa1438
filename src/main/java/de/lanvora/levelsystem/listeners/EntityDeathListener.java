/*
 * Handles player deaths: the victim drops no experience and has their vanilla level reset to the
 * stored User level. A killing player is credited 3 levels and told so when online.
 */
package de.lanvora.levelsystem.listeners;

import de.lanvora.levelsystem.Main;
import de.lanvora.levelsystem.user.User;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class EntityDeathListener implements Listener {

    public EntityDeathListener(Main pl) {
        pl.getServer().getPluginManager().registerEvents(this, pl);
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        if(event.getEntityType().equals(EntityType.PLAYER)) {
            Player player = (Player) event.getEntity();
            User user = User.getUserByUUID(player.getUniqueId());

            // Stops experience orbs from dropping.
            event.setDroppedExp(0);
            // Setting the vanilla level fires PlayerLevelChangeListener, which copies it back into
            // the User, so both stay equal.
            player.setLevel(user.getLevel());

            // Deaths without a killing player, such as falls, award nothing.
            if(event.getEntity().getKiller() != null) {
                User killerUser = User.getUserByUUID(event.getEntity().getKiller().getUniqueId());
                killerUser.addLevel(3);

                if(killerUser.getPlayer() != null) {
                    killerUser.getPlayer().sendMessage(Main.getPrefix() + "§aDu hast den Spieler §e" + player.getName() + "§a getötet und 3 Level erhalten.");
                }
            }
        }
    }
}
