/*
 * A submission world's record and its Bukkit serialization. serialize writes UUIDs and enums as
 * strings, and deserialize reads back the same keys, so the two must change together. The world is
 * looked up by UUID on every access and is null when it is not loaded.
 */
package dev.evrezo.plugins.worldsubmissions

import dev.evrezo.plugins.api.utils.Strings.toUUID
import java.util.UUID
import org.bukkit.Bukkit
import org.bukkit.configuration.serialization.ConfigurationSerializable

/**
 * A player's world, built by its owner and builders, submitted and then graded by a judge.
 */
class Submission(
    val owner: UUID,
    val worldUUID: UUID,
    val worldName: String,
    var name: String,
    val builders: MutableList<UUID> = mutableListOf(),
    var status: SubmitStatus = SubmitStatus.NOT_SUBMITTED,
    var score: Ranking? = null,
    var open: Boolean = false
) : ConfigurationSerializable {

    /**
     * A submission starts as NOT_SUBMITTED; each text carries colour codes for display.
     */
    enum class SubmitStatus(val text: String) {
        NOT_SUBMITTED("&7Not submitted"), PENDING("&ePending"), GRADED("&aGraded")
    }

    enum class Ranking(val text: String) {
        POOR("&cPoor"), FAIR("&6Fair"), GOOD("&eGood"), GREAT("&aGreat"), OUTSTANDING("&bOutstanding")
    }

    val world get() = Bukkit.getWorld(worldUUID)

    /** Whether the player owns or builds on this submission. */
    fun builds(player: UUID) = owner == player || builders.contains(player)

    /** The owner and the builders who are online. */
    fun collectAllPlayers() = (builders + owner).mapNotNull { Bukkit.getOfflinePlayer(it).player }

    /**
     * score is written as null until the submission is graded.
     */
    override fun serialize(): Map<String, Any?> = mapOf(
        "owner" to owner.toString(), "world-uuid" to worldUUID.toString(), "world" to worldName, "name" to name,
        "builders" to builders.map { it.toString() }, "status" to status.name, "score" to score?.name, "open" to open
    )

    companion object {
        // Bukkit's configuration serialization calls this static deserialize; a missing or wrongly
        // typed key makes a cast throw.
        @JvmStatic
        fun deserialize(map: Map<String, Any?>) = Submission(
            (map["owner"] as String).toUUID(), (map["world-uuid"] as String).toUUID(), map["world"] as String,
            map["name"] as String, (map["builders"] as List<*>).map { (it as String).toUUID() }.toMutableList(),
            SubmitStatus.valueOf(map["status"] as String), (map["score"] as String?)?.let { Ranking.valueOf(it) },
            map["open"] as Boolean
        )
    }
}
