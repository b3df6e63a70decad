/*
 * Matches a world when its submission's name contains the search text, ignoring case; worlds with
 * no submission never match.
 */
package dev.evrezo.plugins.worldsubmissions

import org.bukkit.World

internal object PlayerMenuWorldFilter : (World, String) -> Boolean {
    
    override fun invoke(world: World, s: String): Boolean {
        val submission: Submission? = CoreManager.getSubmission(world)
        return submission?.name?.contains(s, true) ?: false
    }
}
