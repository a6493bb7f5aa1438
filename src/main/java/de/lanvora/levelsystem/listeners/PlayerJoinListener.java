package de.lanvora.levelsystem.listeners;

import de.lanvora.levelsystem.Main;
import de.lanvora.levelsystem.user.User;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Puts the stored level on each player who joins.
 */
public class PlayerJoinListener implements Listener {

    /**
     * Registering in the constructor means that creating the listener is what turns on the join
     * handler; nothing else needs to be called.
     */
    public PlayerJoinListener(Main pl) {
        pl.getServer().getPluginManager().registerEvents(this, pl);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        User user = User.getUserByUUID(player.getUniqueId());
        // The user may still be cached, so the stored level is put on the player here as well.
        player.setLevel(user.getLevel());
    }
}
