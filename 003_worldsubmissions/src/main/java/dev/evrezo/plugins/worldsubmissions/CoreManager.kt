/*
 * Holds users keyed by UUID and the list of submissions in memory; setup loads them from data.yml
 * and save writes them back. setup must run after plugin is set and before any lookup. It clears
 * both collections first, so calling it again replaces the state instead of adding to it. On join
 * it makes sure the player has a User, and createSubmission makes a new world and records its
 * Submission.
 */
package dev.evrezo.plugins.worldsubmissions

import dev.evrezo.plugins.api.data.YamlFile
import java.util.UUID
import org.bukkit.Bukkit
import org.bukkit.OfflinePlayer
import org.bukkit.World
import org.bukkit.WorldCreator
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.plugin.java.JavaPlugin

/**
 * The users and the submissions, kept in data.yml.
 */
object CoreManager : Listener {

    lateinit var plugin: JavaPlugin
    private lateinit var data: YamlFile
    private val users = mutableMapOf<UUID, User>()
    private val submissions = mutableListOf<Submission>()

    val allWorlds: List<Submission> get() = submissions

    /** Loads the users and the submissions, and the worlds of the submissions. */
    fun setup() {
        data = YamlFile(plugin.dataFolder, "data.yml")
        users.clear()
        submissions.clear()
        // Each entry is cast to User or Submission, so data.yml must hold those classes in
        // serialized form.
        data.config.getList("users")?.forEach { (it as User).let { user -> users[user.uuid] = user } }
        data.config.getList("submissions")?.forEach {
            submissions += it as Submission
            // The world of each stored submission is loaded or created by name, so it exists
            // before any lookup by UUID.
            Bukkit.createWorld(WorldCreator(it.worldName))
        }
    }

    fun save() {
        data.set("users", users.values.toList())
        data.set("submissions", submissions)
        data.save()
    }

    @EventHandler
    fun onJoin(event: PlayerJoinEvent) {
        getUser(event.player)
    }

    /**
     * getOrPut creates and stores a User the first time a player is seen, so the result is never
     * null.
     */
    fun getUser(player: OfflinePlayer) = users.getOrPut(player.uniqueId) { User(player.uniqueId) }

    fun findSubmission(worldUUID: UUID) = submissions.firstOrNull { it.worldUUID == worldUUID }

    fun getSubmission(world: World) = findSubmission(world.uid)

    val World.submission @JvmName("submissionOf") get() = getSubmission(this)

    fun isASubmission(world: World) = getSubmission(world) != null

    @JvmName("isASubmissionExtension")
    fun World.isASubmission() = isASubmission(this)

    /** A new world, owned by the player. */
    fun createSubmission(player: Player): Submission {
        // A random UUID in the name makes each new world name distinct.
        val world = Bukkit.createWorld(WorldCreator("submission-${UUID.randomUUID()}"))
        return Submission(player.uniqueId, world.uid, world.name, "${player.name}'s world").also { submissions += it }
    }
}
