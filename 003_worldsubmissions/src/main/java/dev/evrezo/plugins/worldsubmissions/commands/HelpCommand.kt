/*
 * Answers every sender type with the single help-index translation, passing sender.base so console
 * senders work too; any arguments are ignored.
 */
package dev.evrezo.plugins.worldsubmissions.commands

import dev.evrezo.plugins.api.commands.CommandArgument
import dev.evrezo.plugins.api.commands.CommandClass
import dev.evrezo.plugins.api.commands.CommandSource
import dev.evrezo.plugins.api.commands.SenderType
import dev.evrezo.plugins.worldsubmissions.I18n

/**
 * Shows a list of command and their uses.
 */
class HelpCommand : CommandClass(
    "world-submissions.help",
    "/submissions help",
    SenderType.ANY,
    noPermissionsError = I18n.tl("no-permissions", "world-submissions.help")
) {

    override fun run(sender: CommandSource, args: CommandArgument) = I18n.tl(sender.base, "help-index")

}
