/*
 * Turns message keys into coloured text from messages.yml, fills in any replacements, and can send
 * the result to a command sender. Every call goes through String.tl. It reads the shared messages
 * file, and both plugin and messages must be set before the first lookup. If a key is missing, or
 * its text rejects the replacements, the bundled file is written over the on-disk copy and
 * reloaded.
 */
package dev.evrezo.plugins.worldsubmissions

import dev.evrezo.plugins.api.data.YamlFile
import dev.evrezo.plugins.api.utils.Strings.color
import java.util.IllegalFormatException
import org.bukkit.command.CommandSender
import org.bukkit.plugin.java.JavaPlugin

@Suppress("unused")
object I18n {

    lateinit var plugin: JavaPlugin
    lateinit var messages: YamlFile

    fun CommandSender.tl(key: String, vararg replacements: Any) =
        sendMessage(key.tl(*replacements))

    @JvmName("tlKey")
    fun tl(key: String, vararg replacements: Any) = key.tl(*replacements)

    @JvmName("tlTo")
    fun tl(sender: CommandSender, key: String, vararg replacements: Any) = sender.tl(key, *replacements)

    fun String.tl(vararg replacements: Any): String? {
        // Missing key: restore the bundled messages.yml and reload it
        if (messages.config.get(this) == null) {
            // Passing true overwrites the data-folder copy, so any edits there are lost.
            plugin.saveResource("messages.yml", true)
            messages = YamlFile(plugin.dataFolder, "messages.yml")
        }
        // A list value becomes one line per entry before formatting, so ["a", "b %s"] with "x"
        // gives "a\nb x".
        if (messages.get(this) is List<*>) {
            return messages.get(this)
                ?.safeCast<List<*>>()
                ?.joinToString("\n")
                ?.format(*replacements)
                ?.color()
        }
        val s = Configuration.collect(messages.config, this, false) as String
        return try {
            // Without replacements format is skipped, so a literal % in the text is left alone.
            if (replacements.isNotEmpty()) s.format(*replacements)
                .color()
            else s.color()
        } catch (e: IllegalFormatException) {
            // The retry happens only once, and a second format failure propagates to the caller.
            plugin.saveResource("messages.yml", true)
            messages = YamlFile(plugin.dataFolder, "messages.yml")
            val s = Configuration.collect(messages.config, this, false) as String
            if (replacements.isNotEmpty()) s.format(*replacements)
                .color()
            else s.color()
        }
    }

}
