/*
 * Copies every change to a player's vanilla experience level into the stored User, so the game
 * level is the source for the stored one.
 */
package de.lanvora.levelsystem.listeners;

import de.lanvora.levelsystem.Main;
import de.lanvora.levelsystem.user.User;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLevelChangeEvent;

public class PlayerLevelChangeListener implements Listener {

    public PlayerLevelChangeListener(Main pl) {
        pl.getServer().getPluginManager().registerEvents(this, pl);
    }

    @EventHandler
    public void onPlayerLevelChange(PlayerLevelChangeEvent event) {

        Player player = event.getPlayer();

        User user = User.getUserByUUID(player.getUniqueId());
        // This also runs when EntityDeathListener sets the level, which then writes the same value
        // back.
        user.setLevel(player.getLevel());
    }
}
