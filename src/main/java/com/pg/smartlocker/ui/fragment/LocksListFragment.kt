/*
 * Shows a set of locks in a RecyclerView, either as a one-column list or a two-column grid, and
 * can show an add-lock view when the list is empty. newInstance builds the fragment and stores its
 * data and callbacks through setParams before any view exists; onViewCreated later uses those
 * fields to find the views, choose the layout and attach drag support. MyAdapter reads the shared
 * locks list and reports taps, deletions and reorders through eventListener. The touch-helper
 * callback and the scroll listener pass drag and scroll states to the optional lambdas given at
 * creation.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.RoomBean
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.provider.HostLockData
import com.pg.smartlocker.ui.adapter.HostLockListAdapter
import com.pg.smartlocker.ui.adapter.helper.ItemTouchHelperAdapter
import com.pg.smartlocker.ui.adapter.helper.ItemTouchHelperCallback
import com.pg.smartlocker.ui.adapter.helper.OnStartDragListener
import com.pg.smartlocker.utils.AddLockUtil
import com.pg.smartlocker.utils.WorkSpaceUtil
import com.pg.smartlocker.view.ViewClick
import java.util.Collections

class LocksListFragment : LazyFragment(), ViewClick.OnClickListener {

    companion object {
        /**
         * Builds the fragment and fills its fields at once, so the lists, listeners and flags are
         * already set when the view is created. isSearch defaults to false, which turns
         * drag-to-reorder on.
         */
        fun newInstance(
            eventListener: HostLockListAdapter.EventListener,
            dragStartListener: OnStartDragListener,
            locks: List<HostLockData>, roomBean: RoomBean?,
            isSearch: Boolean = false,
            onScrollStateChanged: ((state : Int)->Unit)?=null,
            onSelectedChanged:((actionState : Int)->Unit)?=null
        )
                : LocksListFragment {

            return LocksListFragment().apply {
                setParams(
                    locks,
                    eventListener,
                    dragStartListener,
                    roomBean,
                    isSearch,
                    onScrollStateChanged,
                    onSelectedChanged
                )
            }
        }
    }

    private var locks: List<HostLockData>? = null

    private var eventListener: HostLockListAdapter.EventListener? = null

    private var dragStartListener: OnStartDragListener? = null

    private var roomBean: RoomBean? = null

    private var isSearch = false

    private var onScrollStateChanged: ((state : Int)->Unit) ?= null
    private var onSelectedChanged: ((actionState : Int)->Unit)?= null


    val adapter: MyAdapter by lazy { MyAdapter() }

    /**
     * Replaces the whole list and redraws every row, because the adapter reads this field on each
     * bind rather than keeping its own copy.
     */
    fun setLocks(locks: List<HostLockData>) {
        this.locks = locks
        adapter.notifyDataSetChanged()
    }

    /** Redraws every row after the list handed to setParams changed in place (the search results). */
    fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Built lazily around the shared adapter, so both drag moves and dismissals reach MyAdapter.
     */
    val touchHelperCallback: MyItemTouchHelperCallback by lazy { MyItemTouchHelperCallback(adapter) }

    private val itemTouchHelper: ItemTouchHelper by lazy {
        ItemTouchHelper(touchHelperCallback)
    }

    private var recyclerView: RecyclerView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // The view is looked up in initViews, so setup stops here if that lookup found nothing.
        val recyclerView = recyclerView ?: return
        recyclerView.adapter = adapter
        // Type 0 gives a linear list and type 1 a two-column grid, following the last mode saved
        // in LockerConfig.
        if (LockerConfig.isLastChooseListMode()) {
            updateLayoutManager(0)
        }else {
            updateLayoutManager(1)
        }
        // Search results cannot be reordered, so the drag helper is attached only outside search.
        if (!isSearch) {
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                onScrollStateChanged?.invoke(newState)
            }
        })
    }

    /**
     * Only stores values; nothing is drawn until the view is created or setLocks is called.
     */
    fun setParams(
        locks: List<HostLockData>,
        eventListener: HostLockListAdapter.EventListener,
        dragStartListener: OnStartDragListener,
        roomBean: RoomBean?,
        isSearch: Boolean,
        onScrollStateChanged: ((state : Int)->Unit)?,
        onSelectedChanged:((actionState : Int)->Unit)?

    ) {
        this.locks = locks
        this.roomBean = roomBean
        this.eventListener = eventListener
        this.dragStartListener = dragStartListener
        this.isSearch = isSearch
        this.onScrollStateChanged = onScrollStateChanged
        this.onSelectedChanged  = onSelectedChanged
    }

    /**
     * Any type other than 1 falls back to the linear list; for example, both 0 and 2 give a
     * LinearLayoutManager. Before the view exists recyclerView is null and the call does nothing.
     */
    fun updateLayoutManager(type : Int) {
        recyclerView?.layoutManager = if (type == 1) {
            GridLayoutManager(context, 2)
        } else {
            LinearLayoutManager(context)
        }
    }

    override fun onCreateViewLazy2(savedInstanceState: Bundle?) {
        super.onCreateViewLazy2(savedInstanceState)
        // Sets the layout whose ids initViews looks up.
        setContentView(R.layout.fragment_locks_list)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fragment_locks_list_no_lock_add -> {
                context?.let {
                    // The current room, which may be null, is passed to the app object before the
                    // add-lock flow starts.
                    PGApp.getInstance().setSelectedRoom(roomBean)
                    AddLockUtil.addLockClick(it)
                }
            }
        }
    }


    inner class MyItemTouchHelperCallback(callback: ItemTouchHelperAdapter) :
        ItemTouchHelperCallback(callback) {
        /**
         * Runs the base behaviour first, then passes the drag or swipe action state to the
         * caller's lambda.
         */
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            onSelectedChanged?.invoke(actionState)
        }
    }

    inner class MyAdapter : RecyclerView.Adapter<MyHolder>(), ItemTouchHelperAdapter {

        /**
         * Returns false for a null or empty list, so no move is reported. Otherwise the entry is
         * moved in place and those between shift by one; moving 0 to 1 in [A, B, C] gives
         * [B, A, C].
         */
        override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
            locks.let {
                if (it == null || it.isEmpty()) {
                    return false
                }
            }
            locks?.let {
                if (fromPosition < toPosition) {
                    Collections.rotate(it.subList(fromPosition, toPosition + 1), -1)
                } else {
                    Collections.rotate(it.subList(toPosition, fromPosition + 1), 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
            return true
        }

        /**
         * Passes the whole list and both positions to the listener, which handles the dismissal.
         */
        override fun onItemMoveCompleted(fromPosition: Int, toPosition: Int) {
            eventListener?.onLockMoved(locks, fromPosition, toPosition)
        }


        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): MyHolder {
            return MyHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.fragment_locks_list_item,
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int {
            // A null list counts as zero rows.
            return locks?.size ?: 0
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            val position_new = position
            // Binding stops if the list is null or the position is outside it.
            locks?:return
            if (position_new<0||position_new>=locks!!.size)return
            var bean = locks!!.get(position_new)

            var bluetoothBean = bean.bluetoothBean
            var bean_seam = bean.seamBean
            // A Bluetooth lock takes precedence: the seam branch runs only when bluetoothBean is
            // null.
            if (null != bluetoothBean) {

                holder.nameView.text = bluetoothBean.lockName

                // The long press starts a drag and returns false, so the press is not reported as
                // consumed.
                holder.itemLayout.setOnLongClickListener { v ->
                    dragStartListener?.onStartDrag(holder)
                    false
                }
                holder.itemLayout.setOnClickListener { v -> eventListener?.onBluetoothLockClick(bluetoothBean) }
                // The delete control is hidden while a workspace is selected and shown otherwise.
                if (WorkSpaceUtil.isWorkSpaceSelected()) {
                    holder.deleteView.visibility = View.GONE
                } else {
                    holder.deleteView.visibility = View.VISIBLE
                }
                holder.deleteView.setOnClickListener { v -> eventListener?.onBluetoothDeleteRequest(bluetoothBean) }
            }
            else if (null != bean_seam) {

                // When the device name is empty, the entry's own text is shown instead.
                holder.nameView.text = if (bean_seam.deviceName.isEmpty()) bean.text else bean_seam.deviceName

                holder.itemLayout.setOnLongClickListener { v ->
                    dragStartListener?.onStartDrag(holder)
                    false
                }
                holder.itemLayout.setOnClickListener { v -> eventListener?.onSeamLockClick(bean_seam) }
                //删除seam
                holder.deleteView.visibility = View.GONE
            }
        }

    }

    /**
     * Holds the three views each row needs, so they are looked up once per inflated row instead of
     * on every bind.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemLayout: LinearLayout = itemView.findViewById(R.id.fragment_locks_list_item)

        val nameView: TextView = itemView.findViewById(R.id.fragment_locks_list_item_name)

        val deleteView: TextView = itemView.findViewById(R.id.tv_delete)


    }

    private fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.fragment_locks_list_recycler)

        val noLockAddView = view.findViewById<FrameLayout>(R.id.fragment_locks_list_no_lock_add)

        // The add-lock view is shown only when there are no locks, AccountUserRole.isDeviceAddRestricted() is false,
        // no workspace is selected and this is not a search. An empty search leaves the view as
        // the layout sets it.
        if ((locks?.size ?: 0) <= 0
            && !AccountUserRole.isDeviceAddRestricted()
            && !WorkSpaceUtil.isWorkSpaceSelected()) {

            if (!isSearch) {
                noLockAddView.visibility = View.VISIBLE
            }
        } else {
            noLockAddView.visibility = View.GONE
        }

        // This fragment becomes the click handler, so taps on the empty view reach onClick.
        setViewClickListeners(this, noLockAddView)
    }

}
