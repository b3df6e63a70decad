package dev.evrezo.plugins.kotlin

import org.bukkit.plugin.java.JavaPlugin

/**
 * Main Kotlin Bukkit plugin object.
 */
class KotlinBukkitJVM : JavaPlugin() {
}
