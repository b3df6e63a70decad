/*
 * Builds one world's menu entry. It is a grass item named after the submission, with lore showing
 * the score or Ungraded, the status, the online count, up to five player names, the owner and
 * builders, and a warp or closed hint. A click teleports the viewer to the world's spawn only
 * while the submission is open.
 */
package dev.evrezo.plugins.worldsubmissions

import dev.evrezo.plugins.api.inventory.UItemStack
import dev.evrezo.plugins.api.utils.PlayerUtils
import java.util.function.Consumer
import org.bukkit.Material
import org.bukkit.World
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent

internal class PlayerMenuWorldItem(private val viewer: Player) : (World, String?, Boolean, Int, Int) -> UItemStack {
    
    override fun invoke(world: World, filter: String?, admin: Boolean, slot: Int, page: Int): UItemStack {
        // Only worlds that have a submission may be passed, since !! throws otherwise.
        val submission: Submission = CoreManager.getSubmission(world)!!
    
        val stack: UItemStack = UItemStack(Material.GRASS, 1, 0, "&e&l${submission.name}")
        val score: String = submission.score?.text ?: "&8Ungraded"
        stack.addLore(
                " ",
                "&fName: &a${submission.name}",
                "&fScore: $score",
                "&fStatus: ${submission.status.text}",
                " "
        )
        stack.addLore("&fOnline: &7${world.players.size}")
    
        when {
            world.players.size == 0 -> {
                stack.addLore(" &8No one here :(")
            }
        
            world.players.size <= 5 -> {
                world.players.forEach { stack.addLore(" &a${it.name}") }
            } else -> {
                // With 8 players, the first five are listed, followed by "and 3 more...".
                world.players.slice(0..4).forEach { stack.addLore(" &a${it.name}") }
                stack.addLore(" &8and ${world.players.size - 5} more...")
            }
        }
    
        // The owner is listed first in gold, and each builder follows in green.
        stack.addLore("&fBuilders:", " &6${PlayerUtils.toOfflinePlayer(submission.owner).name}")
        submission.builders.forEach { stack.addLore(" &a${PlayerUtils.toOfflinePlayer(it).name}") }
    
        if (submission.open)
            stack.addLore(" ", "&6Left Click &eto warp in.")
        else
            stack.addLore(" ", "&cCurrently closed.")
    
        stack.action = Consumer<InventoryClickEvent> { event ->
            event.isCancelled = true
            // open is read again at click time, so a world closed after the item was built no
            // longer warps. A null world does nothing.
            if (submission.open)
                submission.world?.let { viewer.teleport(it.spawnLocation) }
            else
                I18n.tl(viewer, "closed-world")
        }
        
        return stack
    }
}
