package dev.evrezo.plugins.worldsubmissions.commands

import dev.evrezo.plugins.api.commands.CommandArgument
import dev.evrezo.plugins.api.commands.CommandClass
import dev.evrezo.plugins.api.commands.CommandSource
import dev.evrezo.plugins.api.commands.SenderType
import dev.evrezo.plugins.worldsubmissions.Configuration
import dev.evrezo.plugins.worldsubmissions.CoreManager.submission
import dev.evrezo.plugins.worldsubmissions.I18n.tl

class LeaveCommand : CommandClass(
        "world-submissions.leave",
        "/submissions leave",
        SenderType.PLAYER,
        tl("no-permissions", "world-submissions.leave"),
        tl("unknown-sender", "players")
) {

    override fun run(sender: CommandSource, args: CommandArgument) {
        // The non-null assertion relies on the SenderType.PLAYER restriction declared above.
        val player = sender.player!!

        // If not a submission, return.
        val submission = player.world.submission ?: return player.tl("only-in-world-submissions")
        // The owner is checked first, so an owner who is also listed as a builder gets the owner
        // message instead of being removed.
        if (submission.owner == player.uniqueId)
            return player.tl("owner-cant-leave")
        // Only listed builders may leave; other visitors are refused and not teleported.
        if (!submission.builders.contains(player.uniqueId))
            return player.tl("not-a-contributor")

        // If the player is marked as a builder, remove them.
        submission.builders.remove(player.uniqueId)
        player.tl("left", submission.name)

        // Teleport the player out of the world.
        player.teleport(Configuration.getSafeLocation())

        // Notify other players that the player has left.
        submission.collectAllPlayers().forEach {
            it.tl("player-left", player.name, submission.name)
        }

    }

}
