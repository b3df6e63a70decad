/*
 * Lists three run modes: OP, CONSOLE and SELF.
 */
package dev.evrezo.plugins.queuedsudo

internal enum class ExecutableState {
    OP, CONSOLE, SELF
}
