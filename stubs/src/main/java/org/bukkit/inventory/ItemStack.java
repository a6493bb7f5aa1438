// Bukkit API stand-in: a stack of items of one material.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta itemMeta = new ItemMeta();

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Returns the stack's own meta, unlike Bukkit, which returns a copy written back only by
     * setItemMeta.
     */
    public ItemMeta getItemMeta() {
        return itemMeta;
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.itemMeta = itemMeta;
        return true;
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && Objects.equals(itemMeta.getLore(), other.itemMeta.getLore());
    }

    @Override
    public String toString() {
        return type + " x" + amount + (itemMeta.getLore() == null ? "" : " " + itemMeta.getLore());
    }
}
