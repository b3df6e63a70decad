// Bukkit stand-in.
package org.bukkit;

public class WorldCreator {
    private final String name;

    /**
     * A null name is kept here, unlike Bukkit, which throws IllegalArgumentException.
     */
    public WorldCreator(String name) { this.name = name; }
    public String name() { return name; }
}
