package dev.evrezo.plugins.kotlin

import net.md_5.bungee.api.plugin.Plugin

/**
 * Main Kotlin Bungee plugin object.
 */
class KotlinBungeeJVM : Plugin() {
}
