// Bukkit API stand-in: a player clicked a slot of an open inventory view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends Event {
    private final InventoryView view;
    private final int rawSlot;

    public InventoryClickEvent(InventoryView view, int rawSlot) {
        this.view = view;
        this.rawSlot = rawSlot;
    }

    public HumanEntity getWhoClicked() {
        return view.getPlayer();
    }

    public InventoryView getView() {
        return view;
    }

    public Inventory getClickedInventory() {
        return view.getInventory(rawSlot);
    }

    public int getSlot() {
        return view.convertSlot(rawSlot);
    }

    // the stand-in server moves no items on a click, so there is nothing to cancel
    public void setCancelled(boolean cancel) {
    }
}
