/*
 * Reads settings from the plug-in's config.yml through plugin.config, which is looked up again on
 * every call, so values reflect the latest load. plugin must be set before any getter is used.
 * getAllowedBlocks drops names that Material.getMaterial does not know. getSubmissionsNameRange is
 * an inclusive range from min-length to max-length.
 */
package dev.evrezo.plugins.worldsubmissions

import dev.evrezo.plugins.api.utils.Strings.color
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.configuration.ConfigurationSection
import org.bukkit.plugin.java.JavaPlugin

/**
 * The settings in config.yml.
 */
object Configuration {

    lateinit var plugin: JavaPlugin
    private val config get() = plugin.config

    val updateChecking get() = config.getBoolean("update-checking")
    /**
     * !! throws when the key has no string value.
     */
    val updateLink get() = config.getString("update-link")!!

    fun load() = plugin.reloadConfig()
    fun save() = plugin.saveConfig()

    /**
     * The world is looked up by name on each call, and a missing coordinate reads as 0.
     */
    fun getSafeLocation() = Location(Bukkit.getWorld(config.getString("safe-location.world")!!),
        config.getDouble("safe-location.x"), config.getDouble("safe-location.y"), config.getDouble("safe-location.z"))

    fun getSubmissionsNameBlacklistedChars() = config.getString("submissions.name.blacklisted-chars")!!

    fun getSubmissionsNameRange() = config.getInt("submissions.name.min-length")..config.getInt("submissions.name.max-length")

    fun getAllowedBlocks() = config.getStringList("allowed-blocks").mapNotNull { Material.getMaterial(it) }

    /** The value at the path, a text coloured when asked. */
    fun collect(section: ConfigurationSection, path: String, color: Boolean) =
        section.get(path).let { if (color && it is String) it.color() else it }
}
