// Stand-in for the Bukkit API (no Bukkit is served here): marks a class whose @EventHandler methods handle events.
package org.bukkit.event;

public interface Listener {
}
