package dev.evrezo.plugins.worldsubmissions

import dev.evrezo.plugins.worldsubmissions.CoreManager.isASubmission
import dev.evrezo.plugins.worldsubmissions.CoreManager.submission
import dev.evrezo.plugins.worldsubmissions.I18n.tl
import org.bukkit.entity.Player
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
        val submission = event.block.world.submission ?: return
        val message = when {
            !builds(submission, event.player) -> "cant-build"
            event.block.type !in Configuration.getAllowedBlocks() -> "block-not-allowed"
            else -> return
        }
        event.isCancelled = true
        event.player.tl(message)
    }

    @EventHandler
    fun onBreak(event: BlockBreakEvent) {
        val submission = event.block.world.submission ?: return
        if (builds(submission, event.player)) return
        event.isCancelled = true
        event.player.tl("cant-build")
    }

    /** Flight from /submissions fly ends with leaving the submission world. */
    @EventHandler
    fun onWorldChange(event: PlayerChangedWorldEvent) {
        if (event.from.isASubmission()) event.player.allowFlight = false
    }

    private fun builds(submission: Submission, player: Player) =
        submission.owner == player.uniqueId || submission.builders.contains(player.uniqueId)
}
