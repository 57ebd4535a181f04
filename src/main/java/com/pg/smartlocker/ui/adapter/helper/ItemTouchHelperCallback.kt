package com.pg.smartlocker.ui.adapter.helper

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag-to-reorder for an ItemTouchHelperAdapter: each move step goes to onItemMove, and when the
 * row is dropped onItemMoveCompleted gets the drag's first and last position (only if it moved).
 * Long press starts a drag unless longPressDragEnabled is false (then a handle calls
 * OnStartDragListener). Swiping is off.
 */
open class ItemTouchHelperCallback @JvmOverloads constructor(
    private val adapter: ItemTouchHelperAdapter,
    private val longPressDragEnabled: Boolean = true
) : ItemTouchHelper.Callback() {

    private var dragFrom = RecyclerView.NO_POSITION
    private var dragTo = RecyclerView.NO_POSITION

    override fun isLongPressDragEnabled(): Boolean = longPressDragEnabled

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        val moved = adapter.onItemMove(from, to)
        if (moved) {
            if (dragFrom == RecyclerView.NO_POSITION) dragFrom = from
            dragTo = to
        }
        return moved
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // isItemViewSwipeEnabled is false, so no row is ever swiped away.
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (dragFrom != RecyclerView.NO_POSITION && dragFrom != dragTo) {
            adapter.onItemMoveCompleted(dragFrom, dragTo)
        }
        dragFrom = RecyclerView.NO_POSITION
        dragTo = RecyclerView.NO_POSITION
    }
}
