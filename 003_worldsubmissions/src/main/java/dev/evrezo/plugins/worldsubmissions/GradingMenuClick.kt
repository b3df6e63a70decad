/*
 * Cancels a grading-menu click, closes the clicker's inventory, and then passes the event and this
 * button's fixed ranking to onClick.
 */
package dev.evrezo.plugins.worldsubmissions

import dev.evrezo.plugins.api.inventory.Pane
import java.util.function.Consumer
import org.bukkit.event.inventory.InventoryClickEvent

/**
 * Performs an action when clicked.
 */
internal class GradingMenuClick(
        private val score: Submission.Ranking,
        private val onClick: (InventoryClickEvent, Submission.Ranking) -> Unit,
        private val pane: Pane
) : Consumer<InventoryClickEvent> {
    
    override fun accept(event: InventoryClickEvent) {
        event.isCancelled = true
    
        // Close inventory
        event.whoClicked.closeInventory()
    
        // The inventory is already closed here, so a menu the callback opens is not closed by this
        // handler.
        onClick.invoke(event, score)
    }
}
