// Bukkit API stand-in: a player who has joined once, online or not.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();
}
