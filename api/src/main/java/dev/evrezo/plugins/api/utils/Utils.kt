/*
 * Helpers for colour codes, number formatting and player lookup, and a Promise that runs work on
 * the scheduler's async threads, passing its result or exception to callbacks.
 */
package dev.evrezo.plugins.api.utils

import java.util.Locale
import java.util.UUID
import org.bukkit.Bukkit
import org.bukkit.OfflinePlayer
import org.bukkit.plugin.java.JavaPlugin

object Strings {
    /** Turns '&' colour codes into the section sign. */
    fun color(text: String) = text.replace(Regex("&([0-9a-fk-orA-FK-OR])"), "\u00a7$1")
    /**
     * Needs its own JVM name: as an extension it compiles to the same color(String) signature as
     * the function above.
     */
    @JvmName("colorExtension")
    fun String.color() = color(this)
    fun String.toUUID(): UUID = UUID.fromString(this)
    /**
     * Always US grouping, so 1234567 gives 1,234,567 whatever the default locale.
     */
    fun format(number: Long) = String.format(Locale.US, "%,d", number)
}

object PlayerUtils {
    /** A player online or who has played before, else null. */
    fun toKnownOfflinePlayer(name: String): OfflinePlayer? = Bukkit.getPlayerExact(name)
        ?: Bukkit.getOfflinePlayers().firstOrNull { it.name.equals(name, true) }
    @JvmName("toKnownOfflinePlayerExtension")
    fun String.toKnownOfflinePlayer() = toKnownOfflinePlayer(this)
    fun toOfflinePlayer(uuid: UUID): OfflinePlayer = Bukkit.getOfflinePlayer(uuid)
}

enum class TaskType { ASYNC_DEFAULT, ASYNC_LATER }

/**
 * Work run off the main thread; its result goes to resolve, or its exception to reject.
 */
class Promise<T>(private val plugin: JavaPlugin, private val work: () -> T) {

    /**
     * Unset callbacks do nothing, so a result or failure is then dropped.
     */
    private var resolve: (T) -> Unit = {}
    private var reject: (Exception) -> Unit = {}

    fun setResolve(callback: (T) -> Unit) {
        resolve = callback
    }

    fun setReject(callback: (Exception) -> Unit) {
        reject = callback
    }

    fun run(type: TaskType, delay: Long = 0) {
        val task = Runnable {
            val result = try {
                work()
            } catch (e: Exception) {
                // Only Exception is caught; resolve runs outside the try, so its own exception
                // never reaches reject.
                return@Runnable reject(e)
            }
            resolve(result)
        }
        when (type) {
            TaskType.ASYNC_DEFAULT -> Bukkit.getScheduler().runTaskAsynchronously(plugin, task)
            // The delay, in server ticks, is used only by ASYNC_LATER.
            TaskType.ASYNC_LATER -> Bukkit.getScheduler().runTaskLaterAsynchronously(plugin, task, delay)
        }
    }
}
