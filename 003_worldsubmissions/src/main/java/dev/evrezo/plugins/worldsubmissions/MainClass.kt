/*
 * Serves as the plugin's entry point, wiring its shared singletons on enable and saving them on
 * disable. Order matters in onEnable: the plugin reference is given to Configuration, I18n and
 * CoreManager before each is loaded or set up, and the listeners and commands come after that.
 * messages.yml is only written if absent, so edits survive restarts. An optional async update
 * check compares the plugin version with a name fetched from a configured URL. On disable,
 * CoreManager and Configuration are saved before every scheduled task is cancelled.
 */
package dev.evrezo.plugins.worldsubmissions

import dev.evrezo.plugins.api.data.YamlFile
import dev.evrezo.plugins.api.utils.Promise
import dev.evrezo.plugins.api.utils.TaskType
import dev.evrezo.plugins.worldsubmissions.commands.BaseCommand
import java.net.URL
import java.util.logging.Level
import org.bukkit.configuration.serialization.ConfigurationSerialization
import org.json.simple.JSONArray
import org.json.simple.JSONObject
import org.json.simple.parser.JSONParser
import org.bukkit.plugin.java.JavaPlugin

class MainClass: JavaPlugin() {

    override fun onEnable() {
        saveDefaultConfig()
        // Bukkit can deserialize these types from YAML only after they are registered, so this
        // runs before the loads below.
        ConfigurationSerialization.registerClass(User::class.java)
        ConfigurationSerialization.registerClass(Submission::class.java)
        Configuration.plugin = this
        I18n.plugin = this
        CoreManager.plugin = this
        saveResource("messages.yml", false)
        I18n.messages = YamlFile(dataFolder, "messages.yml")
        Configuration.load()
        CoreManager.setup()
        server.pluginManager.registerEvents(CoreManager, this)
        server.pluginManager.registerEvents(WorldListener, this)
        BaseCommand(this)
        if (Configuration.updateChecking) runUpdateCheck()
    }

    private fun runUpdateCheck() {
        val link = Configuration.updateLink
        Promise(this) {
            // The response must be a JSON array whose first element is an object, and its "name"
            // field is treated as the latest version. A non-string name gives null, which the
            // resolve handler ignores.
            val parser = JSONParser()
            ((URL(link).openStream().reader().buffered().use(parser::parse) as JSONArray)[0]
                as JSONObject)["name"] as? String
        }.apply {
            setReject { logger.log(Level.SEVERE, "Couldn't check for updates.") }
            setResolve {
                if (it != null) {
                    // This is plain string inequality, so a local build newer than the remote one
                    // also logs the warning.
                    if (it != description.version)
                        logger.log(Level.WARNING, "Outdated plugin? Latest retrievable: v$it, your version: v${description.version}")
                }
            }
        }.run(TaskType.ASYNC_LATER, 0L)
    }

    override fun onDisable() {
        CoreManager.save()
        Configuration.save()
        server.scheduler.cancelTasks(this)
    }
}
