package dev.evrezo.plugins.worldsubmissions

/**
 * Checks whether the slot lies on the left or right border.
 */
internal object PaginateBorderFilter : (Int) -> Boolean {
    override fun invoke(slot: Int): Boolean {
        // Rows are nine slots wide, so columns 0 and 8 are borders: slot 17 gives 8 and returns
        // true.
        return slot % 9 == 0 || slot % 9 == 8
    }
}
