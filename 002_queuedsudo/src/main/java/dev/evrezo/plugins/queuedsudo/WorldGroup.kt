/*
 * Holds a group of world names with a display material and, per UUID, a map of command strings to
 * ExecutableState, and converts it to and from the flat map used by Bukkit configuration
 * serialization. serialize writes each query entry under a "query.<uuid>" key holding state
 * ordinals, and deserialize reads those keys back, so both sides must agree on key names and on
 * ExecutableState constant order.
 */
package dev.evrezo.plugins.queuedsudo

import dev.evrezo.plugins.api.utils.Strings.toUUID
import org.bukkit.Material
import org.bukkit.configuration.serialization.ConfigurationSerializable
import java.util.UUID

/**
 *
 * Represents a world group.
 *
 */
internal data class WorldGroup(
        val uuid: UUID,
        var name: String? = null,
        var symbol: Material = Material.GRASS,
        var worlds: MutableList<String> = mutableListOf(),
        var query: MutableMap<UUID, MutableMap<String, ExecutableState>> = mutableMapOf()
) : ConfigurationSerializable {

    override fun serialize(): Map<String, Any?> {
        val map: MutableMap<String, Any?> = mutableMapOf()
        map["uuid"] = uuid.toString()
        map["name"] = name
        map["material"] = symbol.name
        map["worlds"] = worlds

        for ((key, value) in query) {
            // Ordinals are stored rather than names, so reordering ExecutableState constants
            // changes what saved data means.
            map["query.$key"] = value.mapValues { it.value.ordinal }
        }
        return map
    }

    companion object {

        /**
         *
         * Deserializes the map to a world group. If there was a malformed
         * query config, this will ignore those elements.
         *
         */
        @JvmStatic
        fun deserialize(map: Map<String, Any>): WorldGroup {
            val uuid = (map["uuid"] as String).toUUID()
            val name = map["name"] as? String
            // An unknown material name falls back to GRASS instead of failing.
            val material = Material.getMaterial(map["material"] as String) ?: Material.GRASS
            val worlds = (map["worlds"] as List<String>).toMutableList()
            val group = WorldGroup(uuid, name, material, worlds)

            // substring(6) drops the six-character "query." prefix, so "query.<uuid>" yields just
            // the UUID text.
            val queryConfiguredCommands = map.keys
                    .filter { it.startsWith("query") }
                    .map { it.substring(6) }

            for (key in queryConfiguredCommands) {
                // Lists, booleans and missing values are skipped rather than cast, keeping
                // malformed entries out of the query.
                if (map["query.$key"] is List<*> || map["query.$key"] is Boolean || map["query.$key"] == null) continue
                group.query[key.toUUID()] = (map["query.$key"] as MutableMap<String, Int>)
                        .mapValues { ExecutableState.values()[it.value] }
                        .toMutableMap()
            }
            return group
        }
    }
}
