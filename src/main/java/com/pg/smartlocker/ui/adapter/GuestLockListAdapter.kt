/*
 * The guest's locks, followed by an "add lock" row. A tap on a lock opens it, its delete button
 * asks to remove it, and its row can be dragged (long press or through OnStartDragListener) to
 * reorder the locks; the EventListener gets the list in its new order when the drag ends.
 */
package com.pg.smartlocker.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.adapter.helper.ItemTouchHelperAdapter
import com.pg.smartlocker.ui.adapter.helper.OnStartDragListener
import java.util.Collections

/**
 * Positions 0 to locks.size - 1 are lock rows; the position after them is the add row, present
 * even when there are no locks.
 */
class GuestLockListAdapter(
    private val eventListener: EventListener,
    private val dragStartListener: OnStartDragListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

    /**
     * The adapter keeps its own list: setLocks copies the elements, so drags reorder this list and
     * leave the caller's list in its old order.
     */
    private val locks = ArrayList<BluetoothBean>()

    /**
     * A null list clears the locks and leaves only the add row.
     */
    fun setLocks(list: MutableList<BluetoothBean>?) {
        locks.clear()
        list?.let { locks.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * One extra item for the add row: 3 locks give 4 items, and position 3 is the add row.
     */
    override fun getItemCount(): Int = locks.size + 1

    override fun getItemViewType(position: Int): Int = if (position < locks.size) TYPE_LOCK else TYPE_ADD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_LOCK) {
            LockHolder(inflater.inflate(R.layout.fragment_locks_list_item, parent, false))
        } else {
            AddHolder(inflater.inflate(R.layout.list_item_guest_lock_add, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class, chosen by view type, decides the row kind; the add row needs no
        // data.
        if (holder is LockHolder) {
            val lock = locks[position]
            holder.nameView.text = lock.lockName
            holder.itemView.setOnClickListener { eventListener.onItemClicked(lock) }
            holder.deleteView.setOnClickListener { eventListener.onItemSelected(lock) }
            // Returning true consumes the long press, so it starts a drag and does not also count
            // as a tap.
            holder.itemView.setOnLongClickListener {
                dragStartListener.onStartDrag(holder)
                true
            }
        } else {
            holder.itemView.setOnClickListener { eventListener.onAddClicked() }
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Refuses any move that touches the add row's position. Example: with 3 locks, a move from
        // 2 to 3 returns false and nothing changes.
        if (fromPosition >= locks.size || toPosition >= locks.size) return false
        // Swap exchanges only these two positions, so a drag over several rows reorders correctly
        // only when the moves are reported one step at a time.
        Collections.swap(locks, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onItemMoveCompleted(fromPosition: Int, toPosition: Int) {
        // The listener gets the adapter's own list, already in its new order, not a copy; changing
        // it there changes what the adapter shows without a notify.
        eventListener.onItemMoved(locks, fromPosition, toPosition)
    }

    private class LockHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView = itemView.findViewById<View>(R.id.fragment_locks_list_item_name) as TextView
        val deleteView = itemView.findViewById<View>(R.id.tv_delete) as TextView
    }

    private class AddHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface EventListener {
        fun onItemMoved(hostLockData: List<BluetoothBean>, from: Int, to: Int)

        fun onItemClicked(bluetoothBean: BluetoothBean?)

        fun onItemSelected(bluetoothBean: BluetoothBean)

        fun onAddClicked()
    }

    /**
     * View types from getItemViewType; onCreateViewHolder builds an add row for any type other
     * than TYPE_LOCK.
     */
    companion object {
        private const val TYPE_LOCK = 0
        private const val TYPE_ADD = 1
    }
}
