// Bukkit stand-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {
    public YamlConfiguration() { super(new LinkedHashMap<>()); }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration load(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        // A root that is not a map leaves the config empty; Bukkit throws
        // InvalidConfigurationException.
        if (fromYaml(new Yaml().load(reader)) instanceof Map<?, ?> map) config.map = (Map<String, Object>) map;
        return config;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return load(reader);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // Parent folders are not created here, unlike Bukkit's save, so a missing folder makes
        // this throw.
        Files.writeString(file.toPath(), new Yaml(options).dump(toYaml(map)));
    }

    private static Object toYaml(Object value) {
        if (value instanceof ConfigurationSerializable serializable) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, value.getClass().getName());
            map.putAll(serializable.serialize());
            value = map;
        }
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            map.forEach((k, v) -> copy.put(String.valueOf(k), toYaml(v)));
            return copy;
        }
        if (value instanceof Collection<?> list) return new ArrayList<>(list.stream().map(YamlConfiguration::toYaml).toList());
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Object fromYaml(Object value) {
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            map.forEach((k, v) -> copy.put(String.valueOf(k), fromYaml(v)));
            return copy.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY) ? ConfigurationSerialization.deserializeObject(copy) : copy;
        }
        if (value instanceof Collection<?> list) return new ArrayList<>(list.stream().map(YamlConfiguration::fromYaml).toList());
        return value;
    }
}
