/*
 * Starts and stops the level plugin: onEnable reads the config, opens the MongoDB connection,
 * builds the shop and loads its contents, and then registers the three commands and the five
 * listeners. The prefix, database manager and shop are kept in static fields, so commands and
 * listeners reach them through Main's getters instead of holding references of their own. Steps
 * run in a fixed order: the config must exist before its values are read, and the client is
 * connected before the shop loads. On shutdown the shop contents are saved before the client is
 * closed.
 */
package de.lanvora.levelsystem;

import de.lanvora.levelsystem.commands.HelpCommand;
import de.lanvora.levelsystem.commands.LevelCommand;
import de.lanvora.levelsystem.commands.LevelShopCommand;
import de.lanvora.levelsystem.database.MongoManager;
import de.lanvora.levelsystem.listeners.EntityDeathListener;
import de.lanvora.levelsystem.listeners.InventoryClickListener;
import de.lanvora.levelsystem.listeners.PlayerJoinListener;
import de.lanvora.levelsystem.listeners.PlayerLevelChangeListener;
import de.lanvora.levelsystem.listeners.PlayerQuitListener;
import de.lanvora.levelsystem.shop.LevelShop;

import lombok.Getter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    @Getter
    private static String prefix;

    @Getter
    private static MongoManager mongoManager;

    @Getter
    private static LevelShop levelShop;

    @Override
    public void onEnable() {
        // Loading first writes config.yml with its defaults, so the getString calls below find
        // values.
        loadConfig();
        FileConfiguration cfg = this.getConfig();

        // A missing "prefix" key concatenates as the text "null"; the appended "§r" resets colour
        // formatting for the text that follows.
        prefix = cfg.getString("prefix") + " §r";

        mongoManager = new MongoManager(cfg.getString("hostname"),
                                        cfg.getString("user"),
                                        cfg.getString("password"),
                                        cfg.getString("database"));
        mongoManager.connect();

        // The same shared shop inventory is used by the levelshop command, the click listener and
        // onDisable.
        levelShop = new LevelShop("LevelShop");
        levelShop.loadLevelShopInventoryFromDatabase();



        new HelpCommand(this);
        new LevelCommand(this);
        new LevelShopCommand(this);

        new EntityDeathListener(this);
        new InventoryClickListener(this);
        new PlayerJoinListener(this);
        new PlayerLevelChangeListener(this);
        new PlayerQuitListener(this);

    }

    @Override
    public void onDisable() {
        // Saving runs before disconnect so the shop is written while the client is still open.
        levelShop.saveLevelShopInventoryIntoDatabase();
        mongoManager.disconnect();
    }

    private void loadConfig() {
        // Copies the default values bundled with the plugin into the live config, and saveConfig
        // then writes them to disk.
        this.getConfig().options().copyDefaults(true);
        this.saveConfig();
    }
}
