/*
 * Loads a YAML configuration from a file, creating its folder and an empty file first; get and set
 * touch only the loaded copy until save writes it, and reload discards unsaved sets.
 */
package dev.evrezo.plugins.api.data

import java.io.File
import org.bukkit.configuration.file.YamlConfiguration

/**
 * A YAML file in a folder, made when missing.
 */
class YamlFile(folder: File, name: String) {

    private val file = File(folder, name).apply {
        parentFile.mkdirs()
        createNewFile()
    }

    var config: YamlConfiguration = YamlConfiguration.loadConfiguration(file)
        private set

    fun get(path: String): Any? = config.get(path)
    fun set(path: String, value: Any?) = config.set(path, value)
    fun save() = config.save(file)

    fun reload() {
        config = YamlConfiguration.loadConfiguration(file)
    }
}
