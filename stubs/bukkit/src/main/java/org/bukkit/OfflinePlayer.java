// Bukkit stand-in.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;

/**
 * Bukkit's interface declares many more methods than these.
 */
public interface OfflinePlayer {
    String getName();
    UUID getUniqueId();
    boolean isOp();
    boolean isOnline();
    boolean hasPlayedBefore();
    Player getPlayer();
}
