// Bukkit stand-in.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    /**
     * Each Server constructor overwrites this; Bukkit's setServer throws once a server is set.
     */
    static Server server;

    public static Server getServer() { return server; }
    public static CommandSender getConsoleSender() { return server.getConsoleSender(); }
    public static boolean dispatchCommand(CommandSender sender, String line) { return server.dispatchCommand(sender, line); }
    public static Inventory createInventory(InventoryHolder holder, int size) { return new Inventory(holder, size, "Chest"); }
    public static Inventory createInventory(InventoryHolder holder, int size, String title) { return new Inventory(holder, size, title); }
    public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }
    public static OfflinePlayer getOfflinePlayer(UUID uuid) { return server.getOfflinePlayer(uuid); }
    /**
     * Bukkit returns an OfflinePlayer array here, not a collection.
     */
    public static Collection<? extends OfflinePlayer> getOfflinePlayers() { return server.getOfflinePlayers(); }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static World getWorld(String name) { return server.getWorld(name); }
    public static World getWorld(UUID uid) { return server.getWorld(uid); }
    public static List<World> getWorlds() { return server.getWorlds(); }
    public static World createWorld(WorldCreator creator) { return server.createWorld(creator); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
}
