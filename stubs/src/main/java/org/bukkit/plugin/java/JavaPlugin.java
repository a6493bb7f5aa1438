// Bukkit API stand-in: a plug-in's main class, set up by the server that loads it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private File configFile;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;

    public final void init(Server server, File dataFolder, Map<String, PluginCommand> commands) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
        this.commands = commands;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public FileConfiguration getConfig() {
        try {
            // A failed read throws here; Bukkit logs it and goes on with an empty configuration.
            if (config == null) config = new FileConfiguration(configFile, getClass().getClassLoader().getResourceAsStream("config.yml"));
            return config;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            // A failed save throws here; Bukkit only logs it.
            getConfig().save(configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
