/*
 * Handles /submissions judge for a player standing in a PENDING submission. It opens a one-row
 * pane with one item for each Ranking, in enum order, from POOR in slot 0 to OUTSTANDING in slot
 * 4. Each item's action is a GradingMenuClick built with its ranking and a callback that grades
 * the submission.
 */
package dev.evrezo.plugins.worldsubmissions.commands

import dev.evrezo.plugins.api.commands.CommandArgument
import dev.evrezo.plugins.api.commands.CommandClass
import dev.evrezo.plugins.api.commands.CommandSource
import dev.evrezo.plugins.api.commands.SenderType
import dev.evrezo.plugins.api.inventory.Pane
import dev.evrezo.plugins.api.inventory.UItemStack
import dev.evrezo.plugins.worldsubmissions.CoreManager.submission
import dev.evrezo.plugins.worldsubmissions.GradingMenuClick
import dev.evrezo.plugins.worldsubmissions.I18n.tl
import dev.evrezo.plugins.worldsubmissions.Submission
import org.bukkit.Material

/**
 * A judge grades the pending submission they are in.
 */
class JudgeCommand : CommandClass(
        "world-submissions.judge",
        "/submissions judge",
        SenderType.PLAYER,
        tl("no-permissions", "world-submissions.judge"),
        tl("unknown-sender", "players")
) {

    override fun run(sender: CommandSource, args: CommandArgument) {
        val player = sender.player!!
        val submission = player.world.submission ?: return player.tl("only-in-world-submissions")
        if (submission.status != Submission.SubmitStatus.PENDING) return player.tl("not-pending")
        val pane = Pane("&8Grade ${submission.name}", 1)
        Submission.Ranking.values().forEachIndexed { slot, ranking ->
            pane[slot] = UItemStack(Material.STAINED_GLASS_PANE, 1, slot, ranking.text)
            // The callback sets the score and the GRADED status, then messages the online owner
            // and builders plus the judge; distinct ensures a judge who also builds there is told
            // only once.
            pane[slot]!!.action = GradingMenuClick(ranking, { _, score ->
                submission.score = score
                submission.status = Submission.SubmitStatus.GRADED
                (submission.collectAllPlayers() + player).distinct()
                    .forEach { it.tl("graded", submission.name, score.text) }
            }, pane)
        }
        pane.open(player)
    }
}
