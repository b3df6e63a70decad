package dev.evrezo.plugins.worldsubmissions

import dev.evrezo.plugins.api.inventory.PagedPane
import dev.evrezo.plugins.api.inventory.Pane
import dev.evrezo.plugins.api.inventory.UItemStack
import kotlin.jvm.internal.Ref
import org.bukkit.Material
import org.bukkit.OfflinePlayer
import org.bukkit.entity.Player

object SubGUIManager {

    /**
     * Opens the list, filtered by the predicate when a filter is given, on pages laid out by
     * paginationTemplate: items go from slot 10 on, past the border columns.
     */
    fun <T> paginate(
        player: Player,
        name: String,
        filter: String?,
        page: Int,
        admin: Boolean,
        backButton: (Player) -> Unit,
        list: Collection<T>,
        predicate: (T, String) -> Boolean,
        itemStack: (T, String?, Boolean, Int, Int) -> UItemStack,
        finishing: (Pane) -> Unit
    ) {
        val pagination = PagedPane()
        val index = Ref.IntRef().apply { element = 10 }
        val pane = Ref.ObjectRef<Pane>().apply { element = GUIManager.getPaneFromFile("paginationTemplate", name)!! }
        val finish = PaginateFinish(backButton, player, filter, name, page, admin, list, predicate, itemStack,
            finishing, index, pagination, pane)
        list.filter { filter == null || predicate(it, filter) }.forEach {
            while (PaginateBorderFilter(index.element)) index.element++
            // Past the last row of items the page is full.
            if (index.element > 43) finish(pane.element)
            pane.element[index.element] = itemStack(it, filter, admin, index.element, page)
            index.element++
        }
        finish(pane.element)
        pagination.open(player, page)
    }

    /** The target's submission worlds. */
    fun playerMenu(target: OfflinePlayer, viewer: Player) = paginate(viewer, "&8${target.name}'s worlds", null, 0,
        false, PlayerMenuBack, CoreManager.allWorlds
            .filter { it.builds(target.uniqueId) }.mapNotNull { it.world },
        PlayerMenuWorldFilter, PlayerMenuWorldItem(viewer), PaginateNoOp)

    /** The blocks allowed in submissions. */
    fun allowedBlocksMenu(player: Player) = paginate(player, "&8Allowed blocks", null, 0, false, PlayerMenuBack,
        Configuration.getAllowedBlocks(), { material, s -> material.name.contains(s, true) },
        { material, _, _, _, _ -> UItemStack(material, 1, 0, "&e${material.name}") }, PaginateNoOp)
}
