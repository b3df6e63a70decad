// Bukkit stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private URL base;
    private Logger logger;
    private YamlConfiguration config;

    /** Called by the server once, before onEnable. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, URL base, Logger logger) {
        this.server = server; this.description = description; this.dataFolder = dataFolder; this.base = base; this.logger = logger;
    }

    public void onEnable() {}
    public void onDisable() {}

    public Server getServer() { return server; }
    public PluginDescriptionFile getDescription() { return description; }
    public String getName() { return description.getName(); }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }
    public URL getBase() { return base; }
    public PluginCommand getCommand(String name) { return server.getPluginCommand(name, this); }

    /** Copies the resource from the plug-in's jar into its data folder. */
    public void saveResource(String path, boolean replace) throws IOException {
        File out = new File(dataFolder, path);
        // An existing file is kept silently here; Bukkit logs a warning that it already exists.
        if (out.exists() && !replace) return;
        out.getParentFile().mkdirs();
        try (InputStream in = new URL(base, path).openStream()) {
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public void saveDefaultConfig() throws IOException { saveResource("config.yml", false); }
    public YamlConfiguration getConfig() { if (config == null) reloadConfig(); return config; }
    /**
     * No defaults are taken from the jar's config.yml here, unlike Bukkit, so missing keys read as
     * null or zero.
     */
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }

    public void saveConfig() throws IOException { getConfig().save(new File(dataFolder, "config.yml")); }

    public static JavaPlugin getProvidingPlugin(Class<?> type) { return Bukkit.getServer().getProvidingPlugin(type); }
}
