/*
 * Toggles whether the submission world the player stands in is open, and only its owner may do so.
 * The flag is flipped first and the owner is told the new state. When the world has just become
 * closed, each player in it for whom builds returns false is teleported to the configured safe
 * location.
 */
package dev.evrezo.plugins.worldsubmissions.commands

import dev.evrezo.plugins.api.commands.CommandArgument
import dev.evrezo.plugins.api.commands.CommandClass
import dev.evrezo.plugins.api.commands.CommandSource
import dev.evrezo.plugins.api.commands.SenderType
import dev.evrezo.plugins.worldsubmissions.Configuration
import dev.evrezo.plugins.worldsubmissions.CoreManager.submission
import dev.evrezo.plugins.worldsubmissions.I18n.tl

class OpenCommand : CommandClass(
        "world-submissions.open",
        "/submissions open",
        SenderType.PLAYER,
        tl("no-permissions", "world-submissions.open"),
        tl("unknown-sender", "players")
) {

    override fun run(sender: CommandSource, args: CommandArgument) {

        val player = sender.player!!
        val submission = player.world.submission ?: return player.tl("only-in-world-submissions")

        // If not the owner, return.
        if (submission.owner != player.uniqueId)
            return player.tl("not-owner")

        // Toggle open state.
        submission.open = !submission.open
        player.tl("open-state-toggle", if (submission.open) "&aopen" else "&cclosed")

        // Kick unauthorized players if closed.
        if (!submission.open) {
            // The safe calls skip the kick when the world or its player list is null. The filter
            // works on the players present at this moment.
            submission.world?.players?.filter { !submission.builds(it.uniqueId) }?.forEach {
                it.teleport(Configuration.getSafeLocation())
            }
        }

    }

}
