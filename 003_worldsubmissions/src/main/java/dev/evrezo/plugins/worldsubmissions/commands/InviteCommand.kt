/*
 * Handles /submissions invite for a player standing in a submission they own or build on. Checks
 * run in this order: in a submission, a builder there, an argument given, the target known, and
 * the target not already a builder. The invite is stored on the target's User under the inviter's
 * UUID. An online target is told at once; through onJoin, the target is told again on every join
 * while the invite stays pending.
 */
package dev.evrezo.plugins.worldsubmissions.commands

import dev.evrezo.plugins.api.commands.CommandArgument
import dev.evrezo.plugins.api.commands.CommandClass
import dev.evrezo.plugins.api.commands.CommandSource
import dev.evrezo.plugins.api.commands.SenderType
import dev.evrezo.plugins.api.utils.PlayerUtils
import dev.evrezo.plugins.api.utils.PlayerUtils.toKnownOfflinePlayer
import dev.evrezo.plugins.worldsubmissions.CoreManager
import dev.evrezo.plugins.worldsubmissions.CoreManager.submission
import dev.evrezo.plugins.worldsubmissions.I18n.tl
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.plugin.java.JavaPlugin

/**
 * Invites a player to build on the submission; they accept with /submissions accept.
 */
class InviteCommand(val plugin: JavaPlugin) : CommandClass(
        "world-submissions.invite",
        "/submissions invite <player>",
        SenderType.PLAYER,
        tl("no-permissions", "world-submissions.invite"),
        tl("unknown-sender", "players")
), Listener {

    override fun run(sender: CommandSource, args: CommandArgument) {
        val player = sender.player!!
        val submission = player.world.submission ?: return player.tl("only-in-world-submissions")
        if (!submission.builds(player.uniqueId)) return player.tl("not-a-contributor")
        if (args.isEmpty()) return player.tl("correct-usage", usage)
        val target = args[0].toKnownOfflinePlayer() ?: return player.tl("player-not-found", args[0])
        if (submission.builds(target.uniqueId)) return player.tl("already-a-builder", target.name)
        // getOrPut creates the target's User and the inviter's list when missing, so a first
        // invite needs no setup.
        val invites = CoreManager.getUser(target).pendingInvites.getOrPut(player.uniqueId) { mutableListOf() }
        // The contains check keeps a repeated invite from adding a second entry for the same
        // world.
        if (!invites.contains(submission.worldUUID)) invites.add(submission.worldUUID)
        player.tl("invite-sent", target.name)
        // The message is given the inviter's UUID and the world's UUID, the two values
        // /submissions accept takes.
        target.player?.tl("invite-received", player.name, submission.name, player.uniqueId, submission.worldUUID)
    }

    /** A player who was invited while offline is told on joining. */
    @EventHandler
    fun onJoin(event: PlayerJoinEvent) {
        CoreManager.getUser(event.player).pendingInvites.forEach { (inviter, worlds) ->
            worlds.mapNotNull { CoreManager.findSubmission(it) }.forEach {
                event.player.tl("invite-received", PlayerUtils.toOfflinePlayer(inviter).name, it.name, inviter, it.worldUUID)
            }
        }
    }
}
