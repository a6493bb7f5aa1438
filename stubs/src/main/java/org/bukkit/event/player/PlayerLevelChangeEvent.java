// Bukkit API stand-in: a player's vanilla experience level changed.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLevelChangeEvent extends PlayerEvent {
    public PlayerLevelChangeEvent(Player player) {
        super(player);
    }
}
