// Bukkit API stand-in: a human entity, one that clicks in inventories.
package org.bukkit.entity;

public interface HumanEntity extends LivingEntity {
}
