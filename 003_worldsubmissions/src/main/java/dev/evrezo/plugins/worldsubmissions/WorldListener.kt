/*
 * Event handlers that guard submission worlds. Block events in other worlds return at once. In a
 * submission world the player must own it or build on it, and leaving such a world ends flight.
 */
package dev.evrezo.plugins.worldsubmissions

import dev.evrezo.plugins.worldsubmissions.CoreManager.isASubmission
import dev.evrezo.plugins.worldsubmissions.CoreManager.submission
import dev.evrezo.plugins.worldsubmissions.I18n.tl
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.block.BlockBreakEvent
import org.bukkit.event.block.BlockPlaceEvent
import org.bukkit.event.player.PlayerChangedWorldEvent

/**
 * In a submission world only its owner and builders build, and only allowed blocks are placed.
 */
object WorldListener : Listener {

    @EventHandler
    fun onPlace(event: BlockPlaceEvent) {
        // A non-builder gets cant-build first; only builders are checked against the allowed
        // blocks, which are read from config on each placement.
        val submission = event.block.world.submission ?: return
        val message = when {
            !submission.builds(event.player.uniqueId) -> "cant-build"
            event.block.type !in Configuration.getAllowedBlocks() -> "block-not-allowed"
            else -> return
        }
        event.isCancelled = true
        event.player.tl(message)
    }

    @EventHandler
    fun onBreak(event: BlockBreakEvent) {
        val submission = event.block.world.submission ?: return
        if (submission.builds(event.player.uniqueId)) return
        event.isCancelled = true
        event.player.tl("cant-build")
    }

    /** Flight from /submissions fly ends with leaving the submission world. */
    @EventHandler
    fun onWorldChange(event: PlayerChangedWorldEvent) {
        // from is the world just left, so flight is turned off whenever that world was a
        // submission, whatever the new world is.
        if (event.from.isASubmission()) event.player.allowFlight = false
    }
}
