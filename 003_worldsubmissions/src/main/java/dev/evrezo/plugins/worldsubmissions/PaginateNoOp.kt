/*
 * A finishing hook that leaves the given pane unchanged.
 */
package dev.evrezo.plugins.worldsubmissions

import dev.evrezo.plugins.api.inventory.Pane

internal object PaginateNoOp : (Pane) -> Unit {
    override fun invoke(pane: Pane) {}
}
