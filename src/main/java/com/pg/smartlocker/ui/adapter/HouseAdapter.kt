/*
 * Lists houses and lets the user reorder them by dragging while edit mode is on. During a drag,
 * onItemMove reorders mList in place and animates the row. onItemMoveCompleted then hands the reordered
 * list and the positions to EventListener. Edit mode decides whether a row shows the drag handle
 * or the more button.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.ui.adapter.helper.ItemTouchHelperAdapter
import com.pg.smartlocker.ui.adapter.helper.OnStartDragListener
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder
import com.pg.smartlocker.view.TouchImageView
import java.util.Collections

class HouseAdapter(
    context: Context,
    layoutResId: Int,
    private val eventListener: EventListener,
    private val mDragStartListener: OnStartDragListener
) : SuperAdapter<HouseBean>(context, layoutResId), ItemTouchHelperAdapter {

    /**
     * Flipped by toggleEditMode without rebinding, so rows already on screen keep their handle or
     * more button until they are bound again.
     */
    private var editMode = false

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Swapping matches a move only between neighbouring rows: a move from 0 to 1 followed by 1
        // to 2 places row 0 third, but a single call from 0 to 2 would exchange rows 0 and 2 and
        // leave row 1 in place.
        Collections.swap(mList, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        // Returning true reports the move as accepted.
        return true
    }

    override fun onItemMoveCompleted(fromPosition: Int, toPosition: Int) {
        // The list passed on is mList itself, already in its new order.
        eventListener.onOrderChanged(mList, fromPosition, toPosition)
    }

    fun isEditMode(): Boolean = editMode

    override fun bindItem(viewHolder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: HouseBean?) {
        val titleTextView = viewHolder?.getView(R.id.text1) as TextView?
        val moveImageView = viewHolder?.getView(R.id.iv_move) as TouchImageView?
        val moreImageView = viewHolder?.getView(R.id.iv_more) as ImageView?
        val data = mList[layoutPosition]
        // The title is read from the list entry at layoutPosition rather than from the item
        // parameter.
        titleTextView?.text = data?.name

        when {
            editMode -> {
                moreImageView?.visibility = View.GONE
                moveImageView?.visibility = View.VISIBLE
                // Pressing the move handle starts dragging the row
                moveImageView?.setOnTouchListener { _, motionEvent ->
                    if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
                        // The drag starts the moment the handle is pressed, with no long press
                        // needed.
                        mDragStartListener.onStartDrag(viewHolder)
                    }
                    // Returning false leaves the touch event unconsumed, so other handlers still
                    // receive it.
                    false
                }
            }
            else -> {
                // Outside edit mode the handle is hidden, but any touch listener set on it in an
                // earlier bind stays attached.
                moreImageView?.visibility = View.VISIBLE
                moveImageView?.visibility = View.GONE
            }
        }
    }

    fun toggleEditMode() {
        editMode = !editMode
    }

    interface EventListener {
        fun onOrderChanged(hostLockData: MutableList<*>, fromChildPosition: Int, toChildPosition: Int)
    }
}
