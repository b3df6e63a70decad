/*
 * Builds the chest menus for editing world groups: a paged list of every group, one pane per
 * group, a paged symbol picker and a paged list of worlds to toggle. Groups are changed in place.
 * After each change the affected menu is rebuilt from current state and opened again, so the new
 * values show at once. Every clickable item is made through item and click, which cancel the
 * inventory click before running the action, so the player never takes the item out of the menu.
 */
package dev.evrezo.plugins.queuedsudo

import dev.evrezo.plugins.api.inventory.ClickEvents
import dev.evrezo.plugins.api.inventory.PagedPane
import dev.evrezo.plugins.api.inventory.Pane
import dev.evrezo.plugins.api.inventory.UItemStack
import dev.evrezo.plugins.queuedsudo.I18n.tl
import java.util.function.Consumer
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent

/**
 * The group menu: the groups, and for each its name, symbol and worlds.
 */
internal object GUIManager {

    fun mainMenu(player: Player): Unit = paged(player, "&8World groups", CoreManager.allGroups.map { group ->
        item(group.symbol, "&e${group.name}", click { groupMenu(player, group) })
            .apply { addLore("&7Worlds: &f${group.worlds.joinToString()}") }
    }, item(Material.NETHER_STAR, "&aNew group", click {
        // The new group goes into CoreManager.groups under its uuid at once, before its name,
        // symbol or worlds are edited.
        val group = WorldGroup(CoreManager.generateUUID())
        CoreManager.groups[group.uuid] = group
        groupMenu(player, group)
    }))

    private fun groupMenu(player: Player, group: WorldGroup): Unit = Pane("&8Group ${group.name}", 3).apply {
        // The name is read through ClickEvents.textInput with the group-name prompt; the typed
        // line becomes the name and the pane is rebuilt so its title and sign show it.
        this[10] = item(Material.SIGN, "&eName: &f${group.name}", ClickEvents.textInput("group-name".tl()) {
            group.name = it
            groupMenu(player, group)
        })
        this[12] = item(group.symbol, "&eSymbol", click { symbolMenu(player, group) })
        this[14] = item(Material.EMPTY_MAP, "&eWorlds: &f${group.worlds.joinToString()}", click { worldsMenu(player, group) })
        this[16] = item(Material.BOOK, "&eBack", click { mainMenu(player) })
    }.open(player)

    private fun symbolMenu(player: Player, group: WorldGroup): Unit =
        paged(player, "&8Symbol", CoreManager.allDisplayableMaterials.map {
            item(it, "&e${it.name}", click {
                group.symbol = it
                groupMenu(player, group)
            })
        }, item(Material.BOOK, "&eBack", click { groupMenu(player, group) }))

    /** A click adds the world to the group, or removes it when it is in. */
    private fun worldsMenu(player: Player, group: WorldGroup): Unit = paged(player, "&8Worlds", Bukkit.getWorlds().map {
        val member = group.worlds.contains(it.name)
        item(if (member) Material.GRASS else Material.DIRT, (if (member) "&a" else "&7") + it.name, click {
            // remove returns false only when the world was not in the group, and only then is it
            // added, so one click toggles membership.
            if (!group.worlds.remove(it.name)) group.worlds.add(it.name)
            worldsMenu(player, group)
        })
    }, item(Material.BOOK, "&eBack", click { groupMenu(player, group) }))

    /** Pages of 45 items, with the extra button in the middle of the last row. */
    private fun paged(player: Player, title: String, items: List<UItemStack>, extra: UItemStack) = PagedPane().apply {
        // chunked(45) gives full pages of 45 and a shorter last one, e.g. 46 groups make pages of
        // 45 and 1; an empty list gives no chunks, so ifEmpty supplies one empty page and the menu
        // still opens with its extra button.
        items.chunked(45).ifEmpty { listOf(emptyList()) }.forEach { page ->
            append(Pane(title).apply {
                page.forEachIndexed { slot, stack -> this[slot] = stack }
                // Slot 49 is in the sixth row, past slots 0 to 44, so the extra button never
                // covers an item.
                this[49] = extra
            })
        }
    }.open(player)

    private fun item(material: Material, name: String, action: Consumer<InventoryClickEvent>) =
        UItemStack(material, 1, 0, name).apply { this.action = action }

    private fun click(action: () -> Unit) = Consumer<InventoryClickEvent> {
        it.isCancelled = true
        action()
    }
}
