/*
 * Handles /submissions kick for the owner of the submission the player stands in. The target loses
 * builder status if they had it. If they are online in that world, they are moved to the
 * configured safe location. The command refuses only when neither applies.
 */
package dev.evrezo.plugins.worldsubmissions.commands

import dev.evrezo.plugins.api.commands.CommandArgument
import dev.evrezo.plugins.api.commands.CommandClass
import dev.evrezo.plugins.api.commands.CommandSource
import dev.evrezo.plugins.api.commands.SenderType
import dev.evrezo.plugins.api.utils.PlayerUtils.toKnownOfflinePlayer
import dev.evrezo.plugins.worldsubmissions.Configuration
import dev.evrezo.plugins.worldsubmissions.CoreManager.submission
import dev.evrezo.plugins.worldsubmissions.I18n.tl

/**
 * The owner takes a builder off the submission, or sends a visitor away.
 */
class KickCommand : CommandClass(
        "world-submissions.kick",
        "/submissions kick <player>",
        SenderType.PLAYER,
        tl("no-permissions", "world-submissions.kick"),
        tl("unknown-sender", "players")
) {

    override fun run(sender: CommandSource, args: CommandArgument) {
        val player = sender.player!!
        val submission = player.world.submission ?: return player.tl("only-in-world-submissions")
        if (submission.owner != player.uniqueId) return player.tl("not-owner")
        if (args.isEmpty()) return player.tl("correct-usage", usage)
        val target = args[0].toKnownOfflinePlayer() ?: return player.tl("player-not-found", args[0])
        if (target.uniqueId == player.uniqueId) return player.tl("yourself")
        // remove reports whether the target was a builder, and it runs before the check below, so
        // an offline builder is still removed.
        val wasBuilder = submission.builders.remove(target.uniqueId)
        // inWorld is null when the target is offline or in another world.
        val inWorld = target.player?.takeIf { it.world == submission.world }
        if (!wasBuilder && inWorld == null) return player.tl("not-in-submission", target.name)
        inWorld?.teleport(Configuration.getSafeLocation())
        target.player?.tl("kicked", submission.name)
        player.tl("player-kicked", target.name)
    }
}
