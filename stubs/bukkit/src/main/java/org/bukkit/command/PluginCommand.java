// Bukkit stand-in.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
    private final JavaPlugin plugin;
    private CommandExecutor executor;

    public PluginCommand(String name, JavaPlugin plugin) { super(name); this.plugin = plugin; }
    public JavaPlugin getPlugin() { return plugin; }
    /**
     * Null until set; Bukkit defaults this to the owning plugin.
     */
    public CommandExecutor getExecutor() { return executor; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
}
