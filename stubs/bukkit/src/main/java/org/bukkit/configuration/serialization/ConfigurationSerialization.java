// Bukkit stand-in: the registered ConfigurationSerializable classes, read back through their static deserialize(Map).
package org.bukkit.configuration.serialization;

import java.util.HashMap;
import java.util.Map;

public class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";
    private static final Map<String, Class<?>> classes = new HashMap<>();

    public static void registerClass(Class<? extends ConfigurationSerializable> type) { classes.put(type.getName(), type); }

    public static Object deserializeObject(Map<String, ?> map) {
        Class<?> type = classes.get(map.get(SERIALIZED_TYPE_KEY));
        if (type == null) throw new IllegalArgumentException("Specified class does not exist ('" + map.get(SERIALIZED_TYPE_KEY) + "')");
        try {
            return type.getMethod("deserialize", Map.class).invoke(null, map);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not deserialize " + type.getName(), e);
        }
    }
}
