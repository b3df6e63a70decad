/*
 * Lets the owner of the world submission the player stands in rename it while it is still
 * unsubmitted. Checks run in a fixed order: the world is a submission, the player owns it, it has
 * not been submitted, and arguments were given. The first check that fails sends its message and
 * stops. All arguments are joined into one name, which must contain no blacklisted character and
 * have a length inside the configured range before it is stored on the submission.
 */
package dev.evrezo.plugins.worldsubmissions.commands

import dev.evrezo.plugins.api.commands.CommandArgument
import dev.evrezo.plugins.api.commands.CommandClass
import dev.evrezo.plugins.api.commands.CommandSource
import dev.evrezo.plugins.api.commands.SenderType
import dev.evrezo.plugins.worldsubmissions.Configuration
import dev.evrezo.plugins.worldsubmissions.CoreManager.isASubmission
import dev.evrezo.plugins.worldsubmissions.CoreManager.submission
import dev.evrezo.plugins.worldsubmissions.I18n.tl
import dev.evrezo.plugins.worldsubmissions.Submission

class NameCommand : CommandClass(
        "world-submissions.name",
        "/submissions name <newName>",
        SenderType.PLAYER,
        tl("no-permissions", "world-submissions.name"),
        tl("unknown-sender", "players")
) {

    override fun run(sender: CommandSource, args: CommandArgument) {

        val player = sender.player!!
        val submission = player.world.submission

        // If not a submission, return.
        if (!player.world.isASubmission()) return player.tl("only-in-world-submissions")
        // This line is reached only after isASubmission passed, and the !! assumes the submission
        // looked up earlier is then non-null.
        if (submission!!.owner != player.uniqueId) return player.tl("not-owner")
        if (submission.status != Submission.SubmitStatus.NOT_SUBMITTED) return player.tl("already-submitted")
        if (args.isEmpty()) return player.tl("correct-usage", usage)

        // Check for name validity.
        val name = args.joinToString(0, args.size)
        val hasBlacklisted = name.toCharArray().any { Configuration.getSubmissionsNameBlacklistedChars().contains(it) }
        // The length must lie inside the configured range; with a range of 3..16, for example, a
        // 2-character name is rejected.
        if (hasBlacklisted || !Configuration.getSubmissionsNameRange().contains(name.length))
            return player.tl("invalid-data")

        // Set the submission's name.
        submission.name = name
        player.tl("renamed", name)

    }

}
