/*
 * Reloads the plugin's message store for any sender type, then confirms the reload to the sender.
 */
package dev.evrezo.plugins.worldsubmissions.commands

import dev.evrezo.plugins.api.commands.CommandArgument
import dev.evrezo.plugins.api.commands.CommandClass
import dev.evrezo.plugins.api.commands.CommandSource
import dev.evrezo.plugins.api.commands.SenderType
import dev.evrezo.plugins.worldsubmissions.I18n
import dev.evrezo.plugins.worldsubmissions.I18n.tl

class ReloadCommand : CommandClass(
        "world-submissions.reload",
        "/submissions reload",
        SenderType.ANY,
        tl("no-permissions", "world-submissions.reload")
) {

    override fun run(sender: CommandSource, args: CommandArgument) {
        // The reload runs first, so the confirmation below is read from the freshly loaded
        // messages.
        I18n.messages.reload()
        sender.base.tl("messages-reloaded")
    }

}
