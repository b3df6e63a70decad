/*
 * Builds the /submissions command tree and wires it to Bukkit through the given plugin. On
 * construction it creates each subcommand, binds it under its name, and registers executors and
 * event listeners. Running the command with no subcommand opens the main GUI for players and
 * answers other senders with the usage hint.
 */
package dev.evrezo.plugins.worldsubmissions.commands

import dev.evrezo.plugins.api.commands.CommandArgument
import dev.evrezo.plugins.api.commands.CommandClass
import dev.evrezo.plugins.api.commands.CommandSource
import dev.evrezo.plugins.api.commands.SenderType
import dev.evrezo.plugins.worldsubmissions.GUIManager
import dev.evrezo.plugins.worldsubmissions.I18n

import org.bukkit.plugin.java.JavaPlugin

/**
 * This class is managing all commands for this plugin.
 * @property plugin - The plugin instance.
 */
class BaseCommand(val plugin: JavaPlugin) : CommandClass(
    "world-submissions.main",
    "/submissions",
    SenderType.ANY,
    noPermissionsError = I18n.tl("no-permissions", "world-submissions.main")
) {

    init {
        // The blocks, submit, invite and help instances are kept in locals because each is used
        // twice: blocks as the /blocks executor and as a subcommand, submit and invite as event
        // listeners, and help under two names.
        val blocks = BlocksCommand()
        val submit = SubmitCommand()
        val invite = InviteCommand(plugin)
        val help = HelpCommand()

        plugin.getCommand("blocks").executor = blocks

        plugin.getCommand("submissions").executor = this

        plugin.server.pluginManager.registerEvents(submit, plugin)
        plugin.server.pluginManager.registerEvents(invite, plugin)

        bind("accept", AcceptCommand())
        bind("blocks", blocks)
        bind("fly", FlyCommand())
        bind("help", help)
        bind("?", help)
        bind("home", HomeCommand())
        bind("invite", invite)
        bind("judge", JudgeCommand())
        bind("kick", KickCommand())
        bind("leave", LeaveCommand())
        bind("name", NameCommand())
        bind("open", OpenCommand())
        bind("reload", ReloadCommand())
        bind("submit", submit)
        bind("visit", VisitCommand())
    }

    override fun run(sender: CommandSource, args: CommandArgument) {
        if (sender.player != null) {
            GUIManager.mainGUI(sender.player!!)
        } else {
            I18n.tl(sender.base, "correct-usage", "/submissions help")
        }
    }

}
