/*
 * A back action that reopens the main GUI for the given player.
 */
package dev.evrezo.plugins.worldsubmissions

import org.bukkit.entity.Player

internal object PlayerMenuBack : (Player) -> Unit {
    override fun invoke(player: Player) {
        GUIManager.mainGUI(player)
    }
}
