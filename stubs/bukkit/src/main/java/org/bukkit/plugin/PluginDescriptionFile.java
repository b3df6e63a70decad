// Bukkit stand-in.
package org.bukkit.plugin;

import java.util.List;
import java.util.Map;
import org.bukkit.configuration.ConfigurationSection;

public class PluginDescriptionFile extends ConfigurationSection {
    /**
     * Takes a ready map without checks here, unlike Bukkit, which reads plugin.yml and throws
     * InvalidDescriptionException when name, version or main is missing.
     */
    public PluginDescriptionFile(Map<String, Object> map) { super(map); }

    public String getName() { return getString("name"); }
    public String getVersion() { return getString("version"); }
    public String getMain() { return getString("main"); }
    public List<String> getDepend() { return getStringList("depend"); }
}
