// Stand-in for the Bukkit API (no Bukkit is served here): an object that a configuration stores as a map.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
