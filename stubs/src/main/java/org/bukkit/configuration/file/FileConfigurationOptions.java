// Bukkit API stand-in: the options of a configuration.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private boolean copyDefaults;

    public boolean copyDefaults() {
        return copyDefaults;
    }

    public FileConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
