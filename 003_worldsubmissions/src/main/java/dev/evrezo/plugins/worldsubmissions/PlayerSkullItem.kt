/*
 * Builds a clickable player head describing one player's worlds for a given viewer. The lore
 * counts come from CoreManager.allWorlds. A click opens the other player's menu, or the viewer's
 * own GUI when the head shows the viewer.
 */
package dev.evrezo.plugins.worldsubmissions

import dev.evrezo.plugins.api.inventory.UItemStack
import org.bukkit.Material
import org.bukkit.OfflinePlayer
import org.bukkit.entity.Player
import org.bukkit.inventory.meta.SkullMeta

/**
 * Builds the head of player p as the viewer sees it.
 */
class PlayerSkullItem(private val viewer: Player):
    (OfflinePlayer, String?, Boolean, Int, Int) -> UItemStack {

    override fun invoke(p: OfflinePlayer, filter: String?, admin: Boolean, slot: Int, page: Int): UItemStack {
        // Durability 3 selects the player-head variant of the legacy SKULL_ITEM material.
        val stack = UItemStack(Material.SKULL_ITEM, 1, 3, "&e&l${p.name}")
        val base = stack.base
        // The meta is edited as a copy and then assigned back, or the owner change would not
        // stick.
        val meta = base.itemMeta as SkullMeta
        meta.owner = p.name
        base.itemMeta = meta
        if (viewer.uniqueId == p.uniqueId) {
            stack.addLore("&aHey! It's you!")
        }
        // Worlds counts p's submissions that have a loaded world, while Submitted counts those
        // with any status other than NOT_SUBMITTED. For example, three submissions with one null
        // world and two submitted give 2 and 2.
        stack.addLore(
            " ",
            "&fWorlds: &a${CoreManager.allWorlds
                .filter { s -> s.builds(p.uniqueId) }
                .mapNotNull { s -> s.world }
                .size}",
            "&fSubmitted: &a${CoreManager.allWorlds
                .filter { s -> s.builds(p.uniqueId) }
                .filter { s -> s.status != Submission.SubmitStatus.NOT_SUBMITTED }
                .size}",
            " ",
            "&6Click &eto see worlds."
        )
        stack.setAction {
            // Cancelling the click keeps the head from being taken out of the menu.
            it.isCancelled = true
            if (viewer.uniqueId != p.uniqueId) {
                SubGUIManager.playerMenu(p, viewer)
            } else GUIManager.viewGUI(viewer)
        }
        return stack
    }

}
