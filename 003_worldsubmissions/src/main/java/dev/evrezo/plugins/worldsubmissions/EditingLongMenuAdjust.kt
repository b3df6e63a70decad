/*
 * Adds the signed amount written on the clicked button to the total shown on the display item in
 * slot 13, then redraws the pane. The amount is read from the button's name after its first two
 * characters. The total is read from the display's name after its first four characters, with
 * commas removed, so that the same four-character prefix it writes back keeps the next parse
 * aligned.
 */
package dev.evrezo.plugins.worldsubmissions

import dev.evrezo.plugins.api.inventory.Pane
import dev.evrezo.plugins.api.inventory.UItemStack
import dev.evrezo.plugins.api.utils.Strings
import java.util.function.Consumer
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.inventory.meta.ItemMeta

internal class EditingLongMenuAdjust(
        private val pane: Pane,
        private val slot: Int
) : Consumer<InventoryClickEvent> {
    
    override fun accept(event: InventoryClickEvent) {
        event.isCancelled = true
    
        val button: UItemStack = pane[slot]!!
        val itemMeta: ItemMeta = button.base.itemMeta
        // A leading plus is skipped before parsing, and a minus is left for toInt: "+10" gives 10,
        // "-5" gives -5.
        val value: Int = if (itemMeta.displayName.substring(2).startsWith("+"))
            itemMeta.displayName.substring(3).toInt() else itemMeta.displayName.substring(2).toInt()
    
        val display: UItemStack = pane[13]!!
        val meta: ItemMeta? = display.base.itemMeta
        if (meta != null) {
            val numberString: String = meta.displayName.substring(4).replace(",", "")
            // For example, "1,200" plus 10 gives 1210, which is then regrouped by Strings.format.
            meta.displayName = Strings.color("&e&l${Strings.format(numberString.toLong() + value)}")
        }
    
        display.base.itemMeta = meta
        pane[13] = display
        pane.update()
    }
}
