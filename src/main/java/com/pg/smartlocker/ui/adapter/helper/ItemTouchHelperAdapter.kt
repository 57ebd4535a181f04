package com.pg.smartlocker.ui.adapter.helper

/**
 * An adapter whose rows can be reordered by ItemTouchHelperCallback.
 */
interface ItemTouchHelperAdapter {
    /** One step of a drag: swap the rows and return true if they moved. */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    /** The drag ended: the row first picked up at fromPosition was dropped at toPosition. */
    fun onItemMoveCompleted(fromPosition: Int, toPosition: Int)
}
