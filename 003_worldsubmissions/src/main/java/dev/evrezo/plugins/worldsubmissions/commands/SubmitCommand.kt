package dev.evrezo.plugins.worldsubmissions.commands

import dev.evrezo.plugins.api.commands.CommandArgument
import dev.evrezo.plugins.api.commands.CommandClass
import dev.evrezo.plugins.api.commands.CommandSource
import dev.evrezo.plugins.api.commands.SenderType
import dev.evrezo.plugins.worldsubmissions.CoreManager.submission
import dev.evrezo.plugins.worldsubmissions.I18n.tl
import dev.evrezo.plugins.worldsubmissions.Submission
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.player.AsyncPlayerChatEvent

class SubmitCommand : CommandClass(
        "world-submissions.main",
        "/submissions submit",
        SenderType.PLAYER,
        tl("no-permissions", "world-submissions.main"),
        tl("unknown-sender", "players")
), Listener {

    // Players who have been asked to confirm their submission.
    private val confirming: MutableSet<UUID> = ConcurrentHashMap.newKeySet()

    override fun run(sender: CommandSource, args: CommandArgument) {

        val player = sender.player!!

        // Attempt to get the submission.
        val submission = player.world.submission ?: return player.tl("only-in-world-submissions")

        if (submission.owner != player.uniqueId) return player.tl("submit-others-work")
        if (submission.status != Submission.SubmitStatus.NOT_SUBMITTED) return player.tl("already-submitted")
        // Repeating the command while an answer is pending does nothing, so the warning is not
        // sent again.
        if (confirming.contains(player.uniqueId)) return

        // Add the player to the set of confirming players.
        confirming.add(player.uniqueId)
        player.tl("world-submitting-warning")
    }

    /**
     * LOWEST runs before the other priorities, so the answer is cancelled early.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    fun onChat(event: AsyncPlayerChatEvent) {

        // Return if the player isn't confirming.
        if (!confirming.contains(event.player.uniqueId)) return

        // Keep the message out of the chat.
        event.isCancelled = true

        val player = event.player

        // The answer is case-insensitive. Any other message also ends the confirmation, so the
        // owner must run the command again.
        when (event.message.lowercase()) {
            "confirm" -> {
                // Set the submission to a pending state.
                val submission = player.world.submission
                    ?.takeIf { it.owner == player.uniqueId && it.status == Submission.SubmitStatus.NOT_SUBMITTED }
                // The submission is looked up from the player's current world at answer time. If
                // there is none, or it is not the player's own unsubmitted one, no status is set and
                // the name shows as "Untitled".
                submission?.status = Submission.SubmitStatus.PENDING

                // Notify all players in the world.
                player.world.players.forEach {
                    it.tl("world-submitting", submission?.name ?: "Untitled")
                }
            }
            "cancel" -> player.tl("world-submitting-cancel")
            else -> player.tl("unknown-command")
        }

        // Finally, remove the player from the confirming list.
        confirming.remove(player.uniqueId)
    }

}
