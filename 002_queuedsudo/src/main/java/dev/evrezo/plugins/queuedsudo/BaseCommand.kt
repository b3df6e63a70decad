/*
 * Lets an authorised sender run a chat line or command as a target player, either at once or
 * queued per group until the player is in one of that group's worlds. The run callback parses the
 * arguments, matches groups by name ignoring case and picks a console, op or self mode. It then
 * either calls executeCommand directly or stores the executable in each matched group's query map,
 * keyed by the player's UUID. The join and world-change listeners call executeAllCommandsInWorld,
 * which drains the queued entries for the groups of the player's current world, so those query
 * maps are the state shared between the command path and the event path.
 */
package dev.evrezo.plugins.queuedsudo

import dev.evrezo.plugins.api.commands.CommandArgument
import dev.evrezo.plugins.api.commands.CommandClass
import dev.evrezo.plugins.api.commands.CommandSource
import dev.evrezo.plugins.api.commands.SenderType
import dev.evrezo.plugins.api.utils.PlayerUtils
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerChangedWorldEvent
import org.bukkit.event.player.PlayerJoinEvent

class BaseCommand : CommandClass(
    "queued-sudo.admin",
    "/queuedsudo <player> <groupName> [-c | -o] <chat/command>",
    SenderType.ANY
), Listener {

    init {
        bind("reload", ReloadCommand())
    }

    /**
     * Information messages to the sender.
     */
    private val inf = listOf(
        "&cCorrect usage: &a/qs <player> [--group groupName] " +
            "[-c, --console | -o, --op] --executable <chat/command>",
        "&7Please specify the &cgroup&7 and the &cexecutable&7 to continue.",
        "&7Please use quotation marks around groupName and command."
    )

    /**
     * All available options.
     */
    private val availableOptions = listOf("c", "-console", "o", "-op", "-command", "-group")

    /**
     * Execute a command.
     */
    private fun executeCommand(player: Player, cmd: String, state: ExecutableState) {
        // Text without a leading slash is sent as chat, text like /spawn runs spawn as a command,
        // and a lone slash does nothing. The console mode skips this split and dispatches the text
        // unchanged.
        when (state) {
            ExecutableState.CONSOLE -> {
                I18n.tl(Bukkit.getConsoleSender(), "console-dispatch",
                    "command" to cmd, "player" to player.name)
                // The notice goes to the console before dispatching, and the player only fills in
                // that message; the command text is dispatched as given.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd)
            }
            ExecutableState.OP -> {
                val op = player.isOp
                // The earlier op flag is saved so the finally block can restore it even if the
                // chat or command throws; without that, a non-op player would stay op.
                player.isOp = true
                try {
                    if (!cmd.startsWith("/")) {
                        player.chat(cmd)
                    } else if (cmd.startsWith("/") && cmd.length > 1) {
                        player.performCommand(cmd.substring(1))
                    }
                } finally {
                    player.isOp = op
                }
            }
            ExecutableState.SELF -> {
                if (!cmd.startsWith("/")) {
                    player.chat(cmd)
                } else if (cmd.startsWith("/") && cmd.length > 1) {
                    player.performCommand(cmd.substring(1))
                }
            }
        }
    }

    /**
     * Execute all queued commands in a world.
     */
    private fun executeAllCommandsInWorld(player: Player) {
        // For each group of the player's world that has an entry for this UUID, all queued
        // executables are run in the map's iteration order.
        CoreManager.run { player.world.groups }.forEach { group ->
            if (!group.query.containsKey(player.uniqueId)) return@forEach
            val map = group.query[player.uniqueId]!!
            map.forEach { (cmd, state) -> executeCommand(player, cmd, state) }
            // The entry is removed only after its executables have run, so the same queue is not
            // replayed on the next join or world change.
            group.query.remove(player.uniqueId)
        }
    }

    /**
     * The command callback.
     */
    override fun run(sender: CommandSource, args: CommandArgument) {
        // The first argument is the target's name, so only the rest is reparsed into options; with
        // one argument or none the list is used as it is.
        val argument = if (args.size > 1) {
            CommandArgument(*args.subList(1, args.size).toTypedArray())
        } else {
            args
        }.reparseArgs()

        val properties = argument.convertToProperties(false)
        val target = PlayerUtils.toKnownOfflinePlayer(args[0])
        val player = sender.player

        // A player who gives no arguments gets the main menu instead of the usage text.
        if (player != null && args.isEmpty()) {
            GUIManager.mainMenu(player)
            return
        }

        // Unless at least one known option key was parsed, the sender only gets the usage text.
        if (!args.isEmpty() && availableOptions.any(properties::containsKey)) {
            if (target == null) {
                I18n.tl(sender.base, "unknown-player", "player" to args[0])
                return
            }
            // Targeting oneself needs the queued-sudo.self permission on top of queued-sudo.admin.
            if (player != null && player.uniqueId == target.uniqueId &&
                !sender.isAuthorized("queued-sudo.self")) {
                I18n.tl(sender.base, "self-sudo")
                return
            }
            // Even with that permission, a player may not target themselves while op.
            if (player != null && target.isOp && target.uniqueId == player.uniqueId) {
                I18n.tl(sender.base, "op-player", "player" to target.name)
                return
            }
            if (properties["-group"] == null || properties["-executable"] == null) {
                sender.sendMessages(inf)
                return
            }

            val groups = CoreManager.allGroups
                .filter { it.name?.equals(properties["-group"], true) ?: false }
            // If both flags are given, console wins: -c together with -o runs the executable from
            // the console.
            val state = when {
                properties.containsKey("c") || properties.containsKey("-console") ->
                    ExecutableState.CONSOLE
                properties.containsKey("o") || properties.containsKey("-op") ->
                    ExecutableState.OP
                else -> ExecutableState.SELF
            }

            if (groups.isEmpty()) {
                I18n.tl(sender.base, "group-not-found", "group" to properties["-group"])
                return
            }
            // The executable runs now only if the target is online and at least one matched group
            // lists the target's current world name; otherwise it is queued.
            if (target.isOnline && groups.any { it.worlds.contains(target.player!!.world.name) }) {
                executeCommand(target.player!!, properties["-executable"] ?: "", state)
                when {
                    properties.containsKey("c") || properties.containsKey("-console") ->
                        I18n.tl(sender.base, "sudoed-console",
                            "player" to target.name, "executable" to properties["-executable"])
                    properties.containsKey("o") || properties.containsKey("-op") ->
                        I18n.tl(sender.base, "sudoed-op",
                            "player" to target.name, "executable" to properties["-executable"])
                    else -> I18n.tl(sender.base, "sudoed-default",
                        "player" to target.name, "executable" to properties["-executable"])
                }
            } else {
                // The executable is stored as a map key, so queuing the same text twice for a
                // player keeps one entry with the latest mode, and each matched group keeps its
                // own map.
                groups.forEach { group ->
                    val map = group.query[target.uniqueId] ?: mutableMapOf<String, ExecutableState>()
                    properties["-executable"]?.let { map[it] = state }
                    group.query[target.uniqueId] = map
                }
                when {
                    properties.containsKey("c") || properties.containsKey("-console") ->
                        I18n.tl(sender.base, "queued-console",
                            "player" to target.name, "executable" to properties["-executable"])
                    properties.containsKey("o") || properties.containsKey("-op") ->
                        I18n.tl(sender.base, "queued-op",
                            "player" to target.name, "executable" to properties["-executable"])
                    else -> I18n.tl(sender.base, "queued-default",
                        "player" to target.name, "executable" to properties["-executable"])
                }
            }
        } else {
            sender.sendMessages(inf)
        }
    }

    /**
     * Execute all commands queued for the player upon login.
     */
    @EventHandler
    fun onPlayerJoin(event: PlayerJoinEvent) {
        // The queue is checked on join, so anything queued while the player was offline runs once
        // they are in a matching world.
        executeAllCommandsInWorld(event.player)
    }

    /**
     * Execute all commands queued for the player upon world change.
     */
    @EventHandler
    fun onWorldChange(event: PlayerChangedWorldEvent) {
        // A world change can bring the player into another group's worlds, so the queue is checked
        // again.
        executeAllCommandsInWorld(event.player)
    }
}
