/*
 * Opens the allowed-blocks menu from SubGUIManager for a player standing in a world that
 * CoreManager recognises as a submission. Anywhere else the player gets the
 * only-in-world-submissions message and no menu opens. The same instance also serves the
 * standalone /blocks command registered in BaseCommand.
 */
package dev.evrezo.plugins.worldsubmissions.commands

import dev.evrezo.plugins.api.commands.CommandArgument
import dev.evrezo.plugins.api.commands.CommandClass
import dev.evrezo.plugins.api.commands.CommandSource
import dev.evrezo.plugins.api.commands.SenderType
import dev.evrezo.plugins.worldsubmissions.CoreManager
import dev.evrezo.plugins.worldsubmissions.I18n
import dev.evrezo.plugins.worldsubmissions.SubGUIManager

/**
 * Shows a GUI showing all allowed blocks in the submission
 */
class BlocksCommand : CommandClass(
    "world-submissions.blocks",
    "/submissions blocks",
    SenderType.PLAYER,
    noPermissionsError = I18n.tl("no-permissions", "world-submissions.blocks"),
    unknownSenderError = I18n.tl("unknown-sender", "players")
) {

    override fun run(sender: CommandSource, args: CommandArgument) {
        val player = sender.player!!
        if (!CoreManager.isASubmission(player.world)) {
            I18n.tl(player, "only-in-world-submissions")
            return
        }
        SubGUIManager.allowedBlocksMenu(player)
    }

}
