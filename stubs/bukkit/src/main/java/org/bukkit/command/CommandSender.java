// Bukkit stand-in.
package org.bukkit.command;

public interface CommandSender {
    String getName();
    void sendMessage(String message);
    /**
     * Declared here directly, whereas Bukkit's CommandSender inherits it from Permissible.
     */
    boolean hasPermission(String node);
    boolean isOp();
}
