package dev.evrezo.plugins.api.commands

import dev.evrezo.plugins.api.utils.Strings.color
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

enum class SenderType { ANY, PLAYER }

/**
 * A command: checks the permission and the sender type, or hands the arguments after a bound
 * name to that subcommand.
 */
abstract class CommandClass(
    val permission: String,
    val usage: String,
    val senderType: SenderType,
    val noPermissionsError: String? = "&cYou don't have permission to do this.".color(),
    val unknownSenderError: String? = "&cThis command can't be used from here.".color()
) : CommandExecutor {

    private val subcommands = mutableMapOf<String, CommandClass>()

    fun bind(name: String, sub: CommandClass) {
        subcommands[name.lowercase()] = sub
    }

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>): Boolean {
        execute(CommandSource(sender), CommandArgument(*args))
        return true
    }

    fun execute(sender: CommandSource, args: CommandArgument) {
        val sub = subcommands[args[0].lowercase()]
        when {
            sub != null -> sub.execute(sender, CommandArgument(*args.subList(1, args.size).toTypedArray()))
            !sender.isAuthorized(permission) -> sender.base.sendMessage(noPermissionsError)
            senderType == SenderType.PLAYER && sender.player == null -> sender.base.sendMessage(unknownSenderError)
            else -> run(sender, args)
        }
    }

    abstract fun run(sender: CommandSource, args: CommandArgument)
}

class CommandSource(val base: CommandSender) {
    val player: Player? get() = base as? Player
    fun isAuthorized(node: String) = base.hasPermission(node)
    fun sendMessages(lines: List<String>) = lines.forEach { base.sendMessage(it.color()) }
}

/**
 * A command's arguments; reading past the end gives an empty text.
 */
class CommandArgument(vararg args: String) {

    private val args = args.toList()

    val size get() = args.size
    fun isEmpty() = args.isEmpty()
    operator fun get(index: Int) = args.getOrElse(index) { "" }
    fun subList(from: Int, to: Int) = args.subList(from, to)
    fun joinToString(from: Int, to: Int) = subList(from, to).joinToString(" ")

    /** Splits the arguments again so that a "quoted text" is one argument, without its quotes. */
    fun reparseArgs() = CommandArgument(*Regex("\"([^\"]*)\"|\\S+").findAll(args.joinToString(" "))
        .map { it.groups[1]?.value ?: it.value }.toList().toTypedArray())

    /**
     * Maps each option (a token starting with '-', one '-' taken off, or all with [allDashes]) to
     * the next token when that is no option, else to null.
     */
    fun convertToProperties(allDashes: Boolean): Map<String, String?> {
        val properties = linkedMapOf<String, String?>()
        args.forEachIndexed { i, token ->
            if (token.startsWith("-")) properties[if (allDashes) token.trimStart('-') else token.substring(1)] =
                args.getOrNull(i + 1)?.takeUnless { it.startsWith("-") }
        }
        return properties
    }
}
