/*
 * Builds the plug-in's main chest menus. mainGUI has two items: one opens viewGUI and the other
 * opens a paged, searchable list of every offline player through SubGUIManager.paginate. viewGUI
 * lists the submissions the player owns or builds on, plus one item that creates a new submission
 * and teleports the player into it. getPaneFromFile builds a pane from a menu file in the data
 * folder; SubGUIManager uses it for the page layout.
 */
package dev.evrezo.plugins.worldsubmissions

import dev.evrezo.plugins.api.data.YamlFile
import dev.evrezo.plugins.api.inventory.Pane
import dev.evrezo.plugins.api.inventory.UItemStack
import dev.evrezo.plugins.worldsubmissions.I18n.tl
import java.io.File
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.entity.Player

object GUIManager {

    /** Your worlds, and the players' list. */
    fun mainGUI(player: Player) = Pane("&8Submissions", 3).apply {
        this[11] = UItemStack(Material.GRASS, 1, 0, "&a&lYour worlds").apply {
            setAction {
                // Cancelling the click keeps the item in the menu.
                it.isCancelled = true
                viewGUI(player)
            }
        }
        this[15] = UItemStack(Material.SKULL_ITEM, 1, 3, "&e&lPlayers").apply {
            setAction {
                it.isCancelled = true
                // The list starts unfiltered on page 0; a search text matches a player when their
                // name contains it, ignoring case.
                SubGUIManager.paginate(player, "&8Players", null, 0, false, PlayerMenuBack,
                    Bukkit.getOfflinePlayers().toList(), { p, s -> p.name.contains(s, true) },
                    PlayerSkullItem(player), PaginateNoOp)
            }
        }
    }.open(player)

    /** The worlds the player owns or builds on, and one item that makes a new one. */
    fun viewGUI(player: Player) = Pane("&8Your worlds").apply {
        // Only the first 45 matching submissions fit, in slots 0 to 44; slot 49 in the sixth row
        // holds the new-submission item.
        CoreManager.allWorlds.filter { it.builds(player.uniqueId) }
            .take(45).forEachIndexed { slot, submission ->
                this[slot] = UItemStack(Material.GRASS, 1, 0, "&e&l${submission.name}").apply {
                    addLore("&fStatus: ${submission.status.text}", "&6Click &eto warp in.")
                    setAction {
                        it.isCancelled = true
                        // When the submission's world is not loaded, world is null and the click
                        // does nothing more.
                        submission.world?.let { world -> player.teleport(world.spawnLocation) }
                    }
                }
            }
        this[49] = UItemStack(Material.NETHER_STAR, 1, 0, "&a&lNew submission").apply {
            setAction {
                it.isCancelled = true
                val submission = CoreManager.createSubmission(player)
                player.teleport(submission.world?.spawnLocation)
                player.tl("submission-created", submission.name)
            }
        }
    }.open(player)

    /** A pane laid out by menus/<name>.yml, saved from the jar when missing. */
    fun getPaneFromFile(name: String, title: String): Pane? {
        // With false, an existing menu file and its edits are kept; the copy from the jar is
        // written only when the file is missing.
        Configuration.plugin.saveResource("menus/$name.yml", false)
        val layout = YamlFile(File(Configuration.plugin.dataFolder, "menus"), "$name.yml").config
        // A file without an items section gives null.
        val items = layout.getConfigurationSection("items") ?: return null
        return Pane(title, layout.getInt("rows")).apply {
            items.getKeys(false).forEach { slot ->
                val item = items.getConfigurationSection(slot)!!
                // Each key under items is a slot number, and material must exactly match a
                // Material constant, or valueOf throws.
                this[slot.toInt()] = UItemStack(Material.valueOf(item.getString("material")!!), 1, 0, item.getString("name")!!)
                    .apply { addLore(*item.getStringList("lore").toTypedArray()) }
            }
        }
    }
}
