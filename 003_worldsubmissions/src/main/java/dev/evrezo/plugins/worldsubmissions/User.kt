/*
 * A player record whose pending invites are grouped by inviter. serialize writes every UUID as a
 * string under uuid and invites. deserialize parses them back into mutable collections, so later
 * invites can still be added.
 */
package dev.evrezo.plugins.worldsubmissions

import dev.evrezo.plugins.api.utils.Strings.toUUID
import java.util.UUID
import org.bukkit.configuration.serialization.ConfigurationSerializable

/**
 * A player, with the invites waiting for them: inviter to the world UUIDs invited to.
 */
class User(val uuid: UUID, val pendingInvites: MutableMap<UUID, MutableList<UUID>> = mutableMapOf()) :
    ConfigurationSerializable {

    override fun serialize(): Map<String, Any?> = mapOf(
        "uuid" to uuid.toString(),
        "invites" to pendingInvites.entries.associate { (inviter, worlds) -> inviter.toString() to worlds.map { it.toString() } }
    )

    companion object {
        // The invites key must be present, even as an empty map, or the cast fails.
        @JvmStatic
        fun deserialize(map: Map<String, Any?>) = User((map["uuid"] as String).toUUID(),
            (map["invites"] as Map<*, *>).entries.associate { (inviter, worlds) ->
                (inviter as String).toUUID() to (worlds as List<*>).map { (it as String).toUUID() }.toMutableList()
            }.toMutableMap())
    }
}
