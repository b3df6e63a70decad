/*
 * Keeps the plugin's world groups in a UUID-keyed map, loading them from groups.yml in onEnable
 * and saving them back in onDisable. onEnable must run first because it sets the plugin and the
 * displayable list. Enabling also deletes an old menus folder off the main thread. It then tests
 * every material in a nine-slot inventory to decide which ones can be shown.
 */
package dev.evrezo.plugins.queuedsudo

import dev.evrezo.plugins.api.data.YamlFile
import dev.evrezo.plugins.api.utils.Promise
import dev.evrezo.plugins.api.utils.TaskType
import java.io.File
import java.util.UUID
import java.util.logging.Level
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.World
import org.bukkit.inventory.ItemStack
import org.bukkit.plugin.java.JavaPlugin

internal object CoreManager {

    private lateinit var plugin: JavaPlugin

    val groups = mutableMapOf<UUID, WorldGroup>()

    fun onEnable(pl: JavaPlugin) {
        plugin = pl
        val legacy = File(plugin.dataFolder, "menus")
        if (legacy.exists()) {
            plugin.logger.log(Level.INFO, "Attempting to delete found legacy \"menus\" folder")
            // The deletion runs as an async Promise whose handlers only log the outcome.
            Promise(plugin) { legacy.deleteRecursively() }.apply {
                setReject { plugin.logger.log(Level.WARNING, "Unable to delete \"menus\" folder.") }
                setResolve { plugin.logger.log(Level.INFO, "Deleted \"menus\" folder.") }
            }.run(TaskType.ASYNC_DEFAULT)
        }
        groups.clear()
        // Materials that don't survive being put into an inventory slot can't be displayed
        val test = Bukkit.createInventory(null, 9)
        Material.values().forEach {
            test.setItem(0, ItemStack(it, 1))
            if (test.getItem(0) == null || test.getItem(0)!!.type == Material.AIR)
                cantDisplay.add(it)
        }
        displayable = Material.values()
            .filter { !it.name.startsWith("LEGACY_") }
            .filter { !cantDisplay.contains(it) }
        YamlFile(plugin.dataFolder, "groups.yml").apply {
            config.getList("groups")?.forEach {
                // Each entry is cast to WorldGroup, so a list entry of any other type throws
                // ClassCastException.
                val group = it as WorldGroup
                groups[group.uuid] = group
            }
        }
    }

    fun onDisable() {
        YamlFile(plugin.dataFolder, "groups.yml").apply {
            set("groups", groups.values.toList())
            save()
        }
        groups.clear()
    }

    /**
     * getMaterial returns null for names the running server lacks, and listOfNotNull drops them,
     * so this list can start empty.
     */
    private val cantDisplay =
        listOfNotNull(
            Material.getMaterial("SOIL"),
            Material.getMaterial("BURNING_FURNACE")
        ).toMutableList()

    private lateinit var displayable: Collection<Material>

    /**
     * The CoreManager qualifier makes the name reach the UUID map rather than this extension
     * itself.
     */
    val World.groups
        get() = CoreManager.groups.values.filter { it.worlds.contains(name) }

    /**
     * Here groups resolves to the World extension above, so this is true only when some group
     * lists this world's name.
     */
    val World.hasGroup
        get() = groups.isNotEmpty()

    val UUID.worldGroup
        get() = groups[this]

    val allGroups
        get() = groups.values

    val allDisplayableMaterials
        get() = displayable

    /**
     * Recursion retries on a clash with an existing key; the result is not stored in the map.
     */
    fun generateUUID(): UUID {
        val generated = UUID.randomUUID()
        return if (groups.containsKey(generated)) generateUUID() else generated
    }

}
