// Bukkit API stand-in: a YAML configuration whose defaults are the plug-in's bundled config.yml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfiguration(File file, InputStream defaults) throws IOException {
        if (defaults != null) {
            try (defaults) {
                Map<String, Object> loaded = new Yaml().load(defaults);
                if (loaded != null) this.defaults.putAll(loaded);
            }
        }
        if (file.exists()) {
            try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
                Map<String, Object> loaded = new Yaml().load(reader);
                if (loaded != null) values.putAll(loaded);
            }
        }
    }

    public String getString(String path) {
        // Looks up top-level keys only, so a dotted path into a nested section finds nothing,
        // unlike Bukkit, which follows nested sections.
        Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
        return value == null ? null : value.toString();
    }

    public FileConfigurationOptions options() {
        return options;
    }

    public void save(File file) throws IOException {
        Map<String, Object> saved = new LinkedHashMap<>(options.copyDefaults() ? defaults : Map.of());
        saved.putAll(values);
        file.getParentFile().mkdirs();
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            new Yaml(dumperOptions).dump(saved, writer);
        }
    }
}
