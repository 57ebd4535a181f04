package com.pg.smartlocker.ui.adapter.helper

import androidx.recyclerview.widget.RecyclerView

/**
 * Asked by a row's drag handle to start dragging that row through the screen's ItemTouchHelper.
 */
fun interface OnStartDragListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder?)
}
