/*
 * Reads message templates from messages.yml, fills in %name% placeholders, applies colour codes
 * and sends the result to a command sender.
 */
package dev.evrezo.plugins.queuedsudo

import dev.evrezo.plugins.api.data.YamlFile
import dev.evrezo.plugins.api.utils.Strings.color
import org.bukkit.Bukkit
import org.bukkit.command.CommandSender
import org.bukkit.plugin.java.JavaPlugin

internal object I18n {
    lateinit var plugin: JavaPlugin
    lateinit var file: YamlFile
    /**
     * A missing key triggers reload before the value is read and cast to String.
     */
    private fun getKey(key: String): String {
        if (file.get(key) == null) reload()
        return file.get(key) as String
    }
    fun reload() {
        plugin.saveResource("messages.yml", true)
        file = YamlFile(plugin.dataFolder, "messages.yml")
        Bukkit.getConsoleSender().tl("corrupted-messages")
    }
    fun String.tl(vararg pairs: Pair<String, Any?>): String {
        return getKey(this).run {
            // For example, ("p" to null) turns "hi %p%" into "hi null".
            pairs.fold(this) { text, pair ->
                text.replace("%"+pair.first+"%", pair.second?.toString() ?: "null")
            }
        }.color()
    }
    fun CommandSender.tl(key: String, vararg pairs: Pair<String, Any?>) =
            sendMessage(key.tl(*pairs))
    /**
     * JvmName stops this overload's JVM signature from clashing with the CommandSender
     * extension's.
     */
    @JvmName("tlTo")
    fun tl(sender: CommandSender, key: String, vararg pairs: Pair<String, Any?>) = sender.tl(key, *pairs)
}
