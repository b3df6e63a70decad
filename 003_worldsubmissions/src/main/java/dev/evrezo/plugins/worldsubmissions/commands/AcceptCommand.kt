/*
 * Handles the accept subcommand, where a player passes an inviter's UUID and a submission UUID to
 * join that submission as a builder. The inviter must have played before and must build the found
 * submission. The accepting user's pendingInvites must also map the inviter's UUID to a collection
 * holding that submission's worldUUID. On success the player is added to builders and both sides
 * get I18n messages. The player is teleported to the world spawn when submission.world is not
 * null, and that single invite is then removed.
 */
package dev.evrezo.plugins.worldsubmissions.commands

import dev.evrezo.plugins.api.commands.CommandArgument
import dev.evrezo.plugins.api.commands.CommandClass
import dev.evrezo.plugins.api.commands.CommandSource
import dev.evrezo.plugins.api.commands.SenderType
import dev.evrezo.plugins.api.utils.PlayerUtils
import dev.evrezo.plugins.api.utils.Strings.toUUID
import dev.evrezo.plugins.worldsubmissions.CoreManager
import dev.evrezo.plugins.worldsubmissions.I18n

/**
 * This command lets the player accept an invite from another player to join their
 * submission.
 */
class AcceptCommand : CommandClass(
    "world-submissions.accept",
    "/submissions accept <uuid> <uuid2>",
    SenderType.PLAYER,
    noPermissionsError = I18n.tl("no-permissions", "world-submissions.accept"),
    unknownSenderError = I18n.tl("unknown-sender", "players")
) {

    override fun run(sender: CommandSource, args: CommandArgument) {
        val player = sender.player!!
        val user = CoreManager.getUser(player)
        // With fewer than two arguments the command returns without sending any message.
        if (args.size < 2) {
            return
        }
        // Any exception thrown inside this block ends in the dont-touch message instead of
        // propagating.
        try {
            val inviter = PlayerUtils.toOfflinePlayer(args[0].toUUID())
            val submission = CoreManager.findSubmission(args[1].toUUID())
            if (!inviter.hasPlayedBefore()) {
                I18n.tl(player, "player-not-found", "you specified")
            } else if (submission != null && submission.builds(inviter.uniqueId)) {
                if (!user.pendingInvites.containsKey(inviter.uniqueId)) {
                    I18n.tl(player, "no-pending-invites", "player")
                } else {
                    val invites = user.pendingInvites[inviter.uniqueId]!!
                    if (!invites.contains(submission.worldUUID)) {
                        I18n.tl(player, "no-pending-invites", "submission")
                    } else {
                        submission.builders.add(player.uniqueId)
                        inviter.player?.let { inviterP -> I18n.tl(inviterP, "sent-invite-accept", player.name, submission.name) }
                        I18n.tl(player, "invite-accept", inviter.name)
                        submission.world?.let { player.teleport(it.spawnLocation) }
                        user.pendingInvites[inviter.uniqueId]?.remove(submission.worldUUID)
                    }
                }
            } else {
                I18n.tl(player, "submission-not-exist")
            }
        } catch (e: Exception) {
            I18n.tl(player, "dont-touch")
        }
    }

}
