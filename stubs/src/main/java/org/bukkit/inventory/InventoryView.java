// Bukkit API stand-in: a player's view of an open inventory above its own.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

public class InventoryView {
    private final Inventory top;
    private final Player player;

    public InventoryView(Inventory top, Player player) {
        this.top = top;
        this.player = player;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public String getTitle() {
        return top.title;
    }

    /**
     * Bukkit gives null outside the view; this stub never does.
     */
    public Inventory getInventory(int rawSlot) {
        return rawSlot < top.getSize() ? top : player.getInventory();
    }

    public int convertSlot(int rawSlot) {
        return rawSlot < top.getSize() ? rawSlot : (rawSlot - top.getSize() + 9) % 36;
    }
}
