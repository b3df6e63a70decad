/*
 * Completes one page of a paginated menu. It wires the back action at slot 48, close at slot 49
 * and the search filter at slot 50, then runs the caller's finishing hook, redraws the page and
 * appends it to the paged pane. index and pane are Ref holders shared with the code that fills
 * pages. After each finished page, index is reset to 10 and pane receives a fresh template loaded
 * by name.
 */
package dev.evrezo.plugins.worldsubmissions

import dev.evrezo.plugins.api.inventory.ClickEvents
import dev.evrezo.plugins.api.inventory.PagedPane
import dev.evrezo.plugins.api.inventory.Pane
import dev.evrezo.plugins.api.inventory.UItemStack
import java.util.function.Consumer
import kotlin.jvm.internal.Ref
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent

internal class PaginateFinish<T>(
    private val backButton: (Player) -> Unit,
    private val player: Player,
    private val filter: String?,
    private val name: String,
    private val knownPage: Int,
    private val admin: Boolean,
    private val list: Collection<T>,
    private val predicate: (T, String) -> Boolean,
    private val itemStack: (T, String?, Boolean, Int, Int) -> UItemStack,
    private val finishing: (Pane) -> Unit,
    private val index: Ref.IntRef,
    private val pagination: PagedPane,
    private val pane: Ref.ObjectRef<Pane>
) : (Pane) -> Unit {
    
    override fun invoke(finish: Pane) {
        finish[48]?.action = Consumer<InventoryClickEvent> { event ->
            event.isCancelled = true
            backButton.invoke(player)
        }
    
        finish[49]?.action = ClickEvents.CLOSE
    
        // Slot 50 must exist in the template, otherwise !! throws.
        val filterStack = finish[50]!!
    
        if (filter != null)
            filterStack.setLore(4, "&a$filter")
    
        filterStack.action = Consumer<InventoryClickEvent> { event ->
            event.isCancelled = true
            // Both clicks rebuild the whole pagination from the same list and knownPage. A left
            // click first asks for search text, and a right click passes a null filter, which
            // clears it.
            if (event.isLeftClick)
                ClickEvents.textInput(I18n.tl("input.search-filter")) { search ->
                    SubGUIManager.paginate(
                            player,
                            name,
                            search,
                            knownPage,
                            admin,
                            backButton,
                            list,
                            predicate,
                            itemStack,
                            finishing
                    )
                }.accept(event)
            else if (event.isRightClick)
                SubGUIManager.paginate(
                        player,
                        name,
                        null,
                        knownPage,
                        admin,
                        backButton,
                        list,
                        predicate,
                        itemStack,
                        finishing
                )
        }
    
        // The slot is written back so that the pane holds the item with its new lore and action.
        finish[50] = filterStack
        index.element = 10
        finishing.invoke(finish)
        finish.update()
        pagination.append(finish)
        // The next page starts from a new copy of the template, and !! throws if it cannot be
        // loaded.
        pane.element = GUIManager.getPaneFromFile("paginationTemplate", name)!!
    }
}
