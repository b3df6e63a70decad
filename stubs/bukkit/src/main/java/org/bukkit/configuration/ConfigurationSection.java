// Bukkit stand-in.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) { this.map = map; }

    public Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> section)) return null;
            value = section.get(key);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++)
            section = (Map<String, Object>) section.compute(keys[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<>());
        if (value == null) section.remove(keys[keys.length - 1]);
        else section.put(keys[keys.length - 1], value);
    }

    public String getString(String path) { Object value = get(path); return value == null ? null : value.toString(); }
    public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }
    public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }
    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }
    public List<?> getList(String path) { return get(path) instanceof List<?> list ? list : null; }
    /**
     * Stringifies every element; Bukkit keeps only strings and primitive wrappers.
     */
    public List<String> getStringList(String path) { List<?> list = getList(path); return list == null ? List.of() : list.stream().map(String::valueOf).toList(); }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> section ? new ConfigurationSection((Map<String, Object>) section) : null;
    }

    /**
     * Ignores deep and gives top-level keys only; Bukkit descends when deep is true.
     */
    public Set<String> getKeys(boolean deep) { return map.keySet(); }
    public Map<String, Object> getValues(boolean deep) { return map; }
}
