/*
 * Teleports to the configured safe location. A player always sends themselves there, whatever
 * arguments they give, while a non-player sender must name an online player to move. The
 * non-player path checks for a missing argument, an unknown name and an offline player in that
 * order, each ending with its own message.
 */
package dev.evrezo.plugins.worldsubmissions.commands

import dev.evrezo.plugins.api.commands.CommandArgument
import dev.evrezo.plugins.api.commands.CommandClass
import dev.evrezo.plugins.api.commands.CommandSource
import dev.evrezo.plugins.api.commands.SenderType
import dev.evrezo.plugins.api.utils.PlayerUtils
import dev.evrezo.plugins.worldsubmissions.Configuration
import dev.evrezo.plugins.worldsubmissions.I18n

/**
 * Handles command "/submissions home [player]"
 */
class HomeCommand : CommandClass(
    "world-submissions.home",
    "/submissions home [player]",
    SenderType.ANY,
    noPermissionsError = I18n.tl("no-permissions", "world-submissions.home")
) {

    override fun run(sender: CommandSource, args: CommandArgument) {
        val player = sender.player
        val target = if (args.isEmpty()) null else PlayerUtils.toKnownOfflinePlayer(args[0])
        if (player != null) {
            player.teleport(Configuration.getSafeLocation())
            I18n.tl(player, "tp-safe")
            return
        }
        if (args.isEmpty()) {
            I18n.tl(sender.base, "correct-usage", usage)
            return
        } else if (target == null) {
            I18n.tl(sender.base, "player-not-found", args[0])
            return
        } else if (!target.isOnline) {
            I18n.tl(sender.base, "player-offline", args[0])
            return
        }
        // player is non-null here because isOnline was checked above; both the target and the
        // sender are told.
        target.player!!.teleport(Configuration.getSafeLocation())
        I18n.tl(target.player!!, "tp-safe")
        I18n.tl(sender.base, "player-teleported-safe", args[0])
    }

}
