// Bukkit API stand-in: an inventory of slots that hold items.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    final String title;
    private final ItemStack[] items;

    public Inventory(int size, String title) {
        this.title = title;
        this.items = new ItemStack[size];
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    /**
     * The whole amount joins the first similar stack with no size limit; Bukkit caps stacks at
     * their maximum and spills the rest.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < added.length; i++) {
            int slot = first(added[i]);
            if (slot < 0) leftOver.put(i, added[i]);
            else if (items[slot] == null) items[slot] = added[i];
            else items[slot].setAmount(items[slot].getAmount() + added[i].getAmount());
        }
        return leftOver;
    }

    // the first stack of the same item, else the first empty slot
    private int first(ItemStack item) {
        int empty = -1;
        for (int slot = 0; slot < items.length; slot++) {
            if (item.isSimilar(items[slot])) return slot;
            if (items[slot] == null && empty < 0) empty = slot;
        }
        return empty;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(title);
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) text.append("\n  ").append(slot).append(": ").append(items[slot]);
        }
        return text.toString();
    }
}
