// Bukkit API stand-in: a living entity died.
package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

public class EntityDeathEvent extends Event {
    private final LivingEntity entity;
    private int droppedExp;

    public EntityDeathEvent(LivingEntity entity, int droppedExp) {
        this.entity = entity;
        this.droppedExp = droppedExp;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public EntityType getEntityType() {
        return entity.getType();
    }

    public int getDroppedExp() {
        return droppedExp;
    }

    public void setDroppedExp(int exp) {
        droppedExp = exp;
    }
}
