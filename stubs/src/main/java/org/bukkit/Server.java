// Bukkit API stand-in: the server the plug-in runs in.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    Inventory createInventory(InventoryHolder owner, int size, String title);

    Player getPlayer(UUID id);

    OfflinePlayer[] getOfflinePlayers();
}
