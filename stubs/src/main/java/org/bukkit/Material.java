// Bukkit API stand-in: item materials, a handful of them.
package org.bukkit;

public enum Material {
    /**
     * Only these materials exist here, so getMaterial gives null for names Bukkit knows, such as
     * SAND.
     */
    AIR, APPLE, BREAD, COAL, DIAMOND, DIAMOND_SWORD, DIRT, EMERALD, GOLD_INGOT, IRON_INGOT, STONE;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }
}
