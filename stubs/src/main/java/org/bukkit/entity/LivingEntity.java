// Bukkit API stand-in: an entity that lives and can be killed.
package org.bukkit.entity;

public interface LivingEntity {
    EntityType getType();

    Player getKiller();
}
