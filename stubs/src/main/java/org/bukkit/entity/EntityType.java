// Bukkit API stand-in: the kinds of entity.
package org.bukkit.entity;

public enum EntityType {
    PLAYER
}
