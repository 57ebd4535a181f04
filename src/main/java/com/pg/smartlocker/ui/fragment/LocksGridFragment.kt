/*
 * Shows a two-column grid of host locks, each labeled from either its Bluetooth or its Seam data,
 * with an add-lock button when the grid is empty. newInstance and setParams store the list, the
 * listeners and the flags in fields before the view exists, and onViewCreated then builds the add
 * button and the RecyclerView from them. The adapter reads and reorders the same locks list the
 * fragment holds, so a drag swaps entries in the caller's list. Scroll states and drag selection
 * action states are forwarded through the two optional lambdas.
 */
package com.pg.smartlocker.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.data.bean.RoomBean
import com.pg.smartlocker.data.provider.HostLockData
import com.pg.smartlocker.ui.adapter.HostLockListAdapter
import com.pg.smartlocker.ui.adapter.helper.ItemTouchHelperAdapter
import com.pg.smartlocker.ui.adapter.helper.ItemTouchHelperCallback
import com.pg.smartlocker.ui.adapter.helper.OnStartDragListener
import com.pg.smartlocker.utils.AddLockUtil
import com.pg.smartlocker.utils.WorkSpaceUtil
import com.pg.smartlocker.view.ViewClick

class LocksGridFragment: LazyFragment(), ViewClick.OnClickListener {

    /**
     * Shared with the caller and reordered in place by onItemMove; null until setParams or
     * setLocks runs, and the adapter then shows zero items.
     */
    private var locks: MutableList<HostLockData>? = null
    private var eventListener: HostLockListAdapter.EventListener? = null
    private var dragStartListener: OnStartDragListener? = null
    private var roomBean: RoomBean? = null
    /**
     * When true, dragging is never attached and the add button is never made visible.
     */
    private var isSearch = false
    private var onScrollStateChanged: ((Int) -> Unit)? = null
    private var onSelectedChanged: ((Int) -> Unit)? = null

    private var recyclerView: RecyclerView? = null

    override fun onCreateViewLazy2(savedInstanceState: Bundle?) {
        super.onCreateViewLazy2(savedInstanceState)
        setContentView(R.layout.fragment_locks_grid)
    }

    private fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.fragment_locks_grid_recycler)

        //添加锁按钮
        val addLock: FrameLayout = view.findViewById(R.id.fragment_locks_grid_no_lock_add)
        // The button is hidden once any lock exists, for restricted roles, or while a workspace is
        // selected; with zero locks and none of those conditions it is shown only outside search,
        // and otherwise it keeps the visibility from the layout.
        if (locks?.size?:0 > 0 || AccountUserRole.isRestrictedRole() || WorkSpaceUtil.isWorkSpaceSelected()) {
            addLock.visibility = View.GONE
        } else {
            if (!isSearch) {
                addLock.visibility = View.VISIBLE
            }
        }
        setViewClickListeners(this, addLock)
    }

    /**
     * Lazy, so setLocks can notify the same adapter instance that setupRecyclerView later
     * attaches.
     */
    val adapter by lazy {
        MyAdapter()
    }

    val itemTouchHelperCallback by lazy {
        MyItemTouchHelperCallback(adapter)
    }

    /**
     * Replaces the reference rather than copying, so later drags reorder this list; a full refresh
     * is used because no item ranges are known.
     */
    fun setLocks(locks: MutableList<HostLockData>) {
        this.locks = locks
        adapter.notifyDataSetChanged()
    }

    /** Redraws every row after the list handed to setParams changed in place (the search results). */
    fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Built from the callback, so each drag reaches MyAdapter through ItemTouchHelperCallback.
     */
    val itemTouchHelper by lazy {
        ItemTouchHelper(itemTouchHelperCallback)
    }

    private fun setupRecyclerView() {
        recyclerView?.apply {
            this.adapter = this@LocksGridFragment.adapter
            //GridLayoutManager 第二个参数 每行item 个数 根据需求自己调整
            this.layoutManager = GridLayoutManager(
                this.context, 2
            )
            if (!isSearch)
                // Skipped in search mode, so search results cannot be reordered.
                itemTouchHelper.attachToRecyclerView(this)
            this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    onScrollStateChanged?.invoke(newState)
                }

            })
        }
    }

    /**
     * initViews must run first, because it assigns recyclerView and setupRecyclerView works on
     * that field.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setupRecyclerView()
    }

    companion object {
        /**
         * The defaults make the fragment a non-search grid with no scroll or selection callbacks.
         */
        fun newInstance(
            eventListener: HostLockListAdapter.EventListener,
            dragStartListener: OnStartDragListener,
            locks: MutableList<HostLockData>,
            roomBean: RoomBean?,
            isSearch: Boolean = false,
            onScrollStateChanged: ((Int) -> Unit)? = null,
            onSelectedChanged: ((Int) -> Unit)? = null
        ): LocksGridFragment {
            val self = LocksGridFragment()
            self.setParams(
                locks, eventListener, dragStartListener,
                roomBean, isSearch, onScrollStateChanged, onSelectedChanged
            )
            return self
        }
    }

    fun setParams(
        locks: MutableList<HostLockData>,
        eventListener: HostLockListAdapter.EventListener,
        dragStartListener: OnStartDragListener,
        roomBean: RoomBean?,
        isSearch: Boolean,
        onScrollStateChanged: ((Int) -> Unit)?,
        onSelectedChanged: ((Int) -> Unit)?,
    ) {
        this.locks = locks
        this.roomBean = roomBean
        this.eventListener = eventListener
        this.dragStartListener = dragStartListener
        this.isSearch = isSearch
        this.onScrollStateChanged = onScrollStateChanged
        this.onSelectedChanged = onSelectedChanged
    }

    /**
     * Only the add button is registered for clicks; any other id falls through with no effect.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.fragment_locks_grid_no_lock_add -> {
                val activity = activity?:return
                // The room is stored on the app object before AddLockUtil.startAddLock is called,
                // so it is already set when that call runs; a null roomBean is passed through
                // unchanged.
                PGApp.getInstance().setSelectedRoom(roomBean)
                AddLockUtil.startAddLock(activity)
            }
        }
    }

    inner class MyAdapter: RecyclerView.Adapter<MyHolder>(), ItemTouchHelperAdapter {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            return MyHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.fragment_locks_grid_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            // A position outside the list, or a null list, leaves the holder as it was last bound.
            val lock = locks?.let {
                if (position >= 0 && position < it.size) {
                    it[position]
                } else {
                    null
                }
            }?:return
            val bluetoothBean = lock.bluetoothBean
            val seamBean = lock.seamBean
            // Bluetooth data takes priority; a lock with neither bean is left with the holder's
            // previous text and listeners.
            if (null != bluetoothBean) {
                holder.name.text = bluetoothBean.lockName
                holder.body.setOnLongClickListener {
                    dragStartListener?.onStartDrag(holder)
                    // Returning false leaves the long click unconsumed after asking the listener
                    // to start a drag.
                    false
                }
                holder.body.setOnClickListener {
                    eventListener?.onBluetoothLockClick(bluetoothBean)
                }
            } else if (null != seamBean) {
                // An empty Seam device name falls back to the lock's own text.
                holder.name.text = if (seamBean.deviceName.isEmpty()) lock.text else seamBean.deviceName
                holder.body.setOnLongClickListener {
                    dragStartListener?.onStartDrag(holder)
                    false
                }
                holder.body.setOnClickListener {
                    eventListener?.onSeamLockClick(seamBean)
                }
            }
        }

        override fun getItemCount(): Int {
            return locks?.size?:0
        }

        /**
         * 当Item被拖拽的时候，被调用
         * @param fromPosition
         * 拖拽前的位置
         * @param toPosition
         * 拖拽后的位置
         * @return 如果Item的位置发生了交换，则返回 true, 否则返回 false
         */
        override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
            // Moves the entry from fromPosition to toPosition and shifts the entries between, so
            // a call spanning several positions keeps the list and the grid in the same order.
            if (locks?.isNotEmpty() == true) {
                //交换位置
                locks?.let { it.add(toPosition, it.removeAt(fromPosition)) }
                //刷新数据
                notifyItemMoved(fromPosition, toPosition)

                return true
            } else {
                return false
            }
        }

        /**
         * 拖动结束
         * @param fromPosition
         * 拖动前的位置
         * @param toPosition
         * 拖动后的位置
         */
        override fun onItemMoveCompleted(fromPosition: Int, toPosition: Int) {
            // Passes the already reordered list, so the listener sees the final order together
            // with the first and last positions of the drag.
            eventListener?.onLockMoved(locks, fromPosition, toPosition)
        }

    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val body: LinearLayout = itemView.findViewById(R.id.fragment_locks_grid_item_body)
        val name: TextView = itemView.findViewById(R.id.fragment_locks_grid_item_name)
    }

    /**
     * Adds only the forwarding of the action state to the fragment's onSelectedChanged lambda,
     * after the base handling.
     */
    inner class MyItemTouchHelperCallback(callback: ItemTouchHelperAdapter):
        ItemTouchHelperCallback(callback) {
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            onSelectedChanged?.invoke(actionState)
        }
    }

}
