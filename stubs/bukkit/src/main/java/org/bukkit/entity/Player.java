// Bukkit stand-in.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements OfflinePlayer, CommandSender {
    private final String name;
    private final UUID uuid;
    public final Set<String> permissions = new HashSet<>();
    public boolean online, played;
    private boolean op, allowFlight, flying;
    private Location location;
    private Inventory open;

    public Player(String name, UUID uuid) { this.name = name; this.uuid = uuid; }

    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }
    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    public boolean isOnline() { return online; }
    public boolean hasPlayedBefore() { return played; }
    public Player getPlayer() { return online ? this : null; }
    public void sendMessage(String message) { Bukkit.getServer().print(name, message); }
    public boolean hasPermission(String node) { return Bukkit.getServer().isPermitted(this, node); }
    public boolean getAllowFlight() { return allowFlight; }
    public void setAllowFlight(boolean allow) { allowFlight = allow; flying &= allow; }
    public boolean isFlying() { return flying; }
    /**
     * Silently stays false when flight is not allowed; Bukkit's server throws
     * IllegalArgumentException instead.
     */
    public void setFlying(boolean flying) { this.flying = flying && allowFlight; }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    public Inventory getOpenInventory() { return open; }

    public boolean performCommand(String command) { return Bukkit.dispatchCommand(this, command); }

    public void chat(String message) {
        if (message.startsWith("/")) {
            performCommand(message.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = Bukkit.getPluginManager().callEvent(new AsyncPlayerChatEvent(this, message));
        if (!event.isCancelled()) Bukkit.getOnlinePlayers().forEach(p -> p.sendMessage("<" + name + "> " + event.getMessage()));
    }

    public boolean teleport(Location to) {
        if (to == null) return false;
        World from = location == null ? null : location.getWorld();
        location = to;
        // No teleport event is fired, only the world change; Bukkit first fires a cancellable
        // PlayerTeleportEvent.
        if (from != null && from != to.getWorld()) Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from));
        return true;
    }

    public void openInventory(Inventory inventory) {
        open = inventory;
        // Prints the title and filled slots to the player; Bukkit shows the inventory screen
        // instead.
        sendMessage("opens \"" + inventory.getTitle() + "\"");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) sendMessage("  " + slot + ": " + item);
        }
    }

    public void closeInventory() { open = null; }
}
