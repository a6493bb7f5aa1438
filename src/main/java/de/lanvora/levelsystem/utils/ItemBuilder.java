/*
 * Creates an item stack, keeps its item meta while chained setLore calls fill it, and writes the
 * meta back in build.
 */
package de.lanvora.levelsystem.utils;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds an item stack with lore lines in its item meta.
 */
public class ItemBuilder {

    private final ItemStack itemStack;
    private final ItemMeta itemMeta;

    public ItemBuilder(Material material, int amount) {
        this.itemStack = new ItemStack(material, amount);
        this.itemMeta = itemStack.getItemMeta();
    }

    public ItemBuilder setLore(String... lore) {
        this.itemMeta.setLore(Arrays.asList(lore));
        return this;
    }

    public ItemStack build() {
        // Bukkit's getItemMeta returns a copy, so lore reaches the stack only through this call.
        this.itemStack.setItemMeta(this.itemMeta);
        return this.itemStack;
    }
}
