/*
 * Opens another player's menu for the sending player. The target is named by the first argument
 * and must resolve to a known player other than the sender.
 */
package dev.evrezo.plugins.worldsubmissions.commands

import dev.evrezo.plugins.api.commands.CommandArgument
import dev.evrezo.plugins.api.commands.CommandClass
import dev.evrezo.plugins.api.commands.CommandSource
import dev.evrezo.plugins.api.commands.SenderType
import dev.evrezo.plugins.api.utils.PlayerUtils.toKnownOfflinePlayer
import dev.evrezo.plugins.worldsubmissions.I18n.tl
import dev.evrezo.plugins.worldsubmissions.SubGUIManager

class VisitCommand : CommandClass(
        "world-submissions.visit",
        "/submissions visit <player>",
        SenderType.PLAYER,
        tl("no-permissions", "world-submissions.visit"),
        tl("unknown-sender", "players")
) {

    override fun run(sender: CommandSource, args: CommandArgument) {

        val player = sender.player!!
        if (args.isEmpty())
            return player.tl("correct-usage", usage)
        // Only args[0] is used, and any extra arguments are ignored. A null result means the name
        // matched no known player.
        val target = args[0].toKnownOfflinePlayer()
        if (target == null)
            return player.tl("player-not-found", args[0])
        // This check follows the lookup, so an unknown name reports not-found before any
        // self-visit check.
        if (target.uniqueId == player.uniqueId)
            return player.tl("yourself")

        // Open the target's player menu for the player.
        SubGUIManager.playerMenu(target, player)

    }

}
