// Bukkit stand-in.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import org.bukkit.entity.Player;

public class World {
    private final String name;
    private final UUID uid;

    World(String name) {
        this.name = name;
        this.uid = UUID.nameUUIDFromBytes(("World:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() { return name; }
    public UUID getUID() { return uid; }
    /**
     * Always 0, 64, 0 here; Bukkit returns the world's set spawn.
     */
    public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }
    public List<Player> getPlayers() {
        return Bukkit.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).map(p -> (Player) p).toList();
    }
}
