/*
 * Toggles a player's flight, but only while they are in a submission world, then reports the new
 * state.
 */
package dev.evrezo.plugins.worldsubmissions.commands

import dev.evrezo.plugins.api.commands.CommandArgument
import dev.evrezo.plugins.api.commands.CommandClass
import dev.evrezo.plugins.api.commands.CommandSource
import dev.evrezo.plugins.api.commands.SenderType
import dev.evrezo.plugins.worldsubmissions.CoreManager
import dev.evrezo.plugins.worldsubmissions.I18n

/**
 * Toggles flight inside the submission world.
 */
class FlyCommand : CommandClass(
    "world-submissions.fly",
    "/submissions fly",
    SenderType.PLAYER,
    noPermissionsError = I18n.tl("no-permissions", "world-submissions.fly"),
    unknownSenderError = I18n.tl("unknown-sender", "players")
) {

    override fun run(sender: CommandSource, args: CommandArgument) {
        val player = sender.player!!
        if (!CoreManager.isASubmission(player.world)) {
            I18n.tl(player, "only-in-world-submissions")
            return
        }
        // allowFlight is flipped before isFlying is set, since Bukkit rejects setting isFlying to
        // true while flight is not allowed. Matching the two values means enabling lifts the
        // player straight into flight and disabling ends it at once.
        player.allowFlight = !player.allowFlight
        player.isFlying = player.allowFlight
        I18n.tl(player, "flight-toggled", if (player.allowFlight) "&aenabled" else "&cdisabled")
    }

}
