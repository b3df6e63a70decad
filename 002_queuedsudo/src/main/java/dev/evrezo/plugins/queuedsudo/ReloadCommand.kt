/*
 * Handles /qs reload for any sender with queued-sudo.admin: it reruns CoreManager.onEnable with
 * the stored plugin so groups are read again, reloads the messages file, then sends the reloaded
 * message.
 */
package dev.evrezo.plugins.queuedsudo

import dev.evrezo.plugins.api.commands.CommandArgument
import dev.evrezo.plugins.api.commands.CommandClass
import dev.evrezo.plugins.api.commands.CommandSource
import dev.evrezo.plugins.api.commands.SenderType

/**
 * Reads groups.yml and messages.yml again.
 */
internal class ReloadCommand : CommandClass("queued-sudo.admin", "/qs reload", SenderType.ANY) {

    override fun run(sender: CommandSource, args: CommandArgument) {
        CoreManager.onEnable(I18n.plugin)
        I18n.file.reload()
        I18n.tl(sender.base, "reloaded")
    }
}
