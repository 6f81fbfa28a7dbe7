/*
 * Keeps an all-selected flag in step with the checks of single rows. Implementers supply the
 * items, the flag and the redraw.
 */
package com.talnelin.boost

/** A screen whose file rows can be checked one by one or all at once. */
interface ItemSelectionController {
    var allSelected: Boolean
    var items: MutableList<LargeFileItem>

    /** Redraws what depends on the checked rows. */
    fun updateSelection()

    /** A row was checked or cleared by the user: all are selected only while every row is checked. */
    fun onUserSelectChanged() {
        // An empty list never counts as all selected.
        allSelected = items.isNotEmpty() && items.all { it.isChecked }
        updateSelection()
    }
}
