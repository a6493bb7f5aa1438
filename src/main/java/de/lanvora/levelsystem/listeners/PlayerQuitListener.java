/*
 * Saves a player's User to the database when they leave. Saving is needed here because level
 * changes elsewhere only modify the User object.
 */
package de.lanvora.levelsystem.listeners;

import de.lanvora.levelsystem.Main;
import de.lanvora.levelsystem.user.User;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

    public PlayerQuitListener(Main pl) {
        pl.getServer().getPluginManager().registerEvents(this, pl);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        User user = User.getUserByUUID(player.getUniqueId());
        user.saveUserIntoDatabase();
    }

}
