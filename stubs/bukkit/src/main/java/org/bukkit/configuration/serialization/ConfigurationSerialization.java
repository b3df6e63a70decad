// Bukkit stand-in.
package org.bukkit.configuration.serialization;

import java.util.HashMap;
import java.util.Map;

public class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";
    private static final Map<String, Class<?>> classes = new HashMap<>();

    public static void registerClass(Class<? extends ConfigurationSerializable> type) { classes.put(type.getName(), type); }

    public static Object deserializeObject(Map<String, ?> map) {
        Class<?> type = classes.get(map.get(SERIALIZED_TYPE_KEY));
        try {
            // Only deserialize(Map) here; Bukkit also tries valueOf and a Map constructor.
            return type.getMethod("deserialize", Map.class).invoke(null, map);
        } catch (ReflectiveOperationException | NullPointerException e) {
            throw new IllegalArgumentException("Could not deserialize " + map, e);
        }
    }
}
