// Bukkit stand-in: names a world to make or load.
package org.bukkit;

public class WorldCreator {
    private final String name;

    public WorldCreator(String name) { this.name = name; }
    public String name() { return name; }
}
