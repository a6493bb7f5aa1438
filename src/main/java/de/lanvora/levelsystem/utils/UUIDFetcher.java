package de.lanvora.levelsystem.utils;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/**
 * Finds a player's UUID by name among the players this server knows, online or offline.
 */
public class UUIDFetcher {

    /**
     * Names match ignoring case and the first match wins; null when no known player has the name.
     */
    public static UUID getUUID(String name) {
        for (OfflinePlayer player : Bukkit.getOfflinePlayers()) {
            if (name.equalsIgnoreCase(player.getName())) {
                return player.getUniqueId();
            }
        }
        return null;
    }
}
