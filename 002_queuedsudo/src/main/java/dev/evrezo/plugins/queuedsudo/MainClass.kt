/*
 * Starts the plug-in by registering WorldGroup for configuration deserialization, loading
 * messages.yml into I18n and starting CoreManager. It then wires one BaseCommand as both executor
 * and event listener, and shutdown is handed to CoreManager.
 */
package dev.evrezo.plugins.queuedsudo

import dev.evrezo.plugins.api.data.YamlFile
import org.bukkit.configuration.serialization.ConfigurationSerialization
import org.bukkit.plugin.java.JavaPlugin

class MainClass : JavaPlugin() {

    override fun onEnable() {
        // Registered before groups.yml is read, so that stored groups deserialize.
        ConfigurationSerialization.registerClass(WorldGroup::class.java)
        I18n.plugin = this
        // Passing false keeps a messages.yml that is already in the data folder, so edited
        // messages are not overwritten.
        saveResource("messages.yml", false)
        I18n.file = YamlFile(dataFolder, "messages.yml")
        CoreManager.onEnable(this)
        val command = BaseCommand()
        getCommand("queuedsudo").executor = command
        server.pluginManager.registerEvents(command, this)
    }

    override fun onDisable() = CoreManager.onDisable()
}
