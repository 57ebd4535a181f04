/*
 * Rooms of a house. In sort mode each row shows a drag handle that starts a drag at once, and
 * dropped rows report the new order to the EventListener; otherwise the row shows its more arrow.
 */
package com.pg.smartlocker.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.RoomBean
import com.pg.smartlocker.ui.adapter.helper.ItemTouchHelperAdapter
import com.pg.smartlocker.ui.adapter.helper.OnStartDragListener
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder
import java.util.Collections

class RoomAdapter(
    context: Context,
    layoutResId: Int,
    private val eventListener: EventListener,
    private val dragStartListener: OnStartDragListener
) : SuperAdapter<RoomBean>(context, layoutResId), ItemTouchHelperAdapter {

    /**
     * Read only in bindItem. switchSortMode rebinds nothing, so rows show the new mode once they
     * are bound again.
     */
    private var sortMode = false

    fun isSortMode(): Boolean = sortMode

    fun switchSortMode() {
        sortMode = !sortMode
    }

    /**
     * Each drag step swaps just the two given rows in mList and moves them on screen. Returning
     * true lets the callback record the step.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        Collections.swap(mList, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * Called when a dragged row is dropped away from where it started, with mList already in its
     * new order. For example, a room picked up at 0 and dropped at 2 reports (mList, 0, 2).
     */
    override fun onItemMoveCompleted(fromPosition: Int, toPosition: Int) {
        eventListener.onItemMoved(mList, fromPosition, toPosition)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: RoomBean) {
        (holder?.getView(R.id.text1) as TextView?)?.text = item.name
        val moveView = holder?.getView(R.id.iv_move)
        holder?.getView(R.id.iv_more)?.visibility = if (sortMode) View.GONE else View.VISIBLE
        moveView?.visibility = if (sortMode) View.VISIBLE else View.GONE
        // Set in every mode but acting only in sort mode: a finger down on the handle starts the
        // drag at once. Returning false leaves the touch unconsumed.
        moveView?.setOnTouchListener { _, event ->
            if (sortMode && event.actionMasked == MotionEvent.ACTION_DOWN) {
                dragStartListener.onStartDrag(holder)
            }
            false
        }
    }

    interface EventListener {
        fun onItemMoved(hostLockData: List<*>, fromChildPosition: Int, toChildPosition: Int)
    }
}
