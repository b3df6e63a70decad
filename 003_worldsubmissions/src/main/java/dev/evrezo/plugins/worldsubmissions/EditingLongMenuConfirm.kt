/*
 * On a cancelled click, reads the number on the display item at [4, 1] the same way the adjust
 * buttons write it (first four characters dropped, commas removed). It passes that number and the
 * starting number to confirm, so the callback can compare them.
 */
package dev.evrezo.plugins.worldsubmissions

import dev.evrezo.plugins.api.inventory.Pane
import java.util.function.Consumer
import org.bukkit.event.inventory.InventoryClickEvent

internal class EditingLongMenuConfirm(
        private val confirm: (InventoryClickEvent, Long, Long) -> Unit,
        private val pane: Pane,
        private val startingNumber: Long
) : Consumer<InventoryClickEvent> {
    
    override fun accept(event: InventoryClickEvent) {
        event.isCancelled = true
        val stack = pane[4, 1]!!
        val number = stack.base.itemMeta.displayName.substring(4).replace(",", "")
        confirm.invoke(event, number.toLong(), startingNumber)
    }
}
