package dev.evrezo.plugins.worldsubmissions

/**
 * This value as a T, or null when it is none.
 */
inline fun <reified T> Any.safeCast(): T? = this as? T
