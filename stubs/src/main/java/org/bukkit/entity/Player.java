// Bukkit API stand-in: a player; prints what is sent to it and the inventories it opens.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements HumanEntity, CommandSender, OfflinePlayer {
    private final String name;
    private final UUID uniqueId;
    private final Inventory inventory = new Inventory(36, "Inventory");
    private boolean op;
    private int level;
    private InventoryView openInventory;
    private Player killer;

    public Player(String name) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public EntityType getType() {
        return EntityType.PLAYER;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    /**
     * The permission name is ignored and only the op flag answers, unlike Bukkit, which checks the
     * named permission and its default.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory, this);
        System.out.println("[" + name + "] sees " + inventory);
        return openInventory;
    }

    public void closeInventory() {
        openInventory = null;
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }
}
