/*
 * Shows a house's settings: its name, its address and a collapsible list of its rooms that can be
 * reordered by drag. The house comes from the launching Intent, and rooms are loaded for its
 * houseId through RoomViewModel. Taps open other screens for adding a room, deleting the house,
 * changing the name or address, or editing a room. The screen stays current through EventBus
 * HouseEvents and by reloading rooms in onRestart when it comes back into view.
 */
package com.pg.smartlocker.ui.activity.house

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarinor.smartlock.pro.R
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.bean.RoomBean
import com.pg.smartlocker.data.event.HouseEvent
import com.pg.smartlocker.databinding.ActivitySettingHouseBinding
import com.pg.smartlocker.ui.adapter.RoomAdapter
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.ui.adapter.helper.ItemTouchHelperCallback
import com.pg.smartlocker.ui.adapter.helper.OnStartDragListener
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.ui.viewmodels.RoomViewModel
import com.pg.smartlocker.utils.UIUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingHouseActivity: BaseActivity() {
    val viewModel by viewModel<RoomViewModel>()
    lateinit var binding: ActivitySettingHouseBinding
    lateinit var roomAdapter: RoomAdapter
    /**
     * Stays null until setupAdapter creates it. The drag listener reads it each time a drag
     * starts.
     */
    var itemTouchHelper: ItemTouchHelper? = null
    var house: HouseBean? = null

    companion object {
        fun start(context: Context, house: HouseBean) {
            val starter = Intent(context, SettingHouseActivity::class.java)
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            starter.putExtra("extra_key_house", house)
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        binding = ActivitySettingHouseBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun findViews(decorView: View?) {
        setRightText(R.string.sort)
        setClickListeners(this, binding.newRoom, binding.deleteHouse, binding.houseNameEdit, binding.houseAddressEdit, binding.houseLayout)
        setupAdapter()
    }

    private fun setupAdapter() {
        // The lambda reads itemTouchHelper when a drag starts, not when it is created, so it can
        // be built before the helper is assigned below.
        val onStartDragListener = OnStartDragListener {
            it?.let { holder -> itemTouchHelper?.startDrag(holder) }
        }
        roomAdapter = RoomAdapter(this, R.layout.list_item_room, object : RoomAdapter.EventListener {
            // Passes the reordered list and the two positions to the view model and logs an
            // analytics event each time a row is moved.
            override fun onItemMoved(hostLockData: List<*>, fromChildPosition: Int, toChildPosition: Int) {
                viewModel.sortRooms(hostLockData, fromChildPosition, toChildPosition)
                AnalyticsManager.getInstance().logEvent("Property", "Sort_R", "Y")
            }
        }, onStartDragListener)
        binding.houseRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.houseRecyclerView.adapter = roomAdapter
        binding.houseRecyclerView.addItemDecoration(SimpleDividerDecoration(1, -1, 0, 0))
        val callback = ItemTouchHelperCallback(roomAdapter, false)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper?.attachToRecyclerView(binding.houseRecyclerView)
        // The clicked adapter item is cast to RoomBean and opened in SettingRoomActivity.
        roomAdapter.setOnItemClickListener { _, _, position ->
            SettingRoomActivity.start(this@SettingHouseActivity, roomAdapter.getItem(position) as RoomBean)
        }
    }

    override fun initData(context: Context) {
        // The receiver and EventBus are registered before the house is read, so events can arrive
        // as soon as loading starts.
        registerFinishReceiver("action_finish_activity")
        registerEventBus()
        readHouseExtra()
    }

    private fun readHouseExtra() {
        if (intent.hasExtra("extra_key_house")) {
            val houseBean = intent.getParcelableExtra<HouseBean>("extra_key_house")
            if (houseBean != null) {
                house = houseBean
                loadRooms(houseBean)
                showHouse(houseBean)
            }
        }
    }

    /**
     * Only a non-null result with responseType 0 replaces the adapter data. Any other result
     * leaves the current list on screen.
     */
    fun loadRooms(house: HouseBean) {
        viewModel.getRoomList(house.houseId).observe(this) {
            if (it != null && it.responseType == 0) {
                roomAdapter.replaceAll(it.data)
            }
        }
    }

    fun showHouse(bean: HouseBean) {
        binding.houseNameEdit.text = bean.name
        binding.houseAddressEdit.text = bean.address
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun houseEvent(event: HouseEvent) {
        val type = event.type
        // A room change reloads the list from the server, a house change keeps the event's bean
        // and redraws name and address from it, and a deletion closes this screen.
        if (type == HouseEvent.typeRoomsChanged) {
            if (house != null) {
                loadRooms(house!!)
            }
        } else if (type == HouseEvent.typeHouseChanged) {
            val houseBean = event.house
            if (houseBean != null) {
                house = houseBean
                showHouse(houseBean)
            }
        } else if (type == HouseEvent.typeHouseDeleted) {
            finish()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // With no house loaded, every click is ignored, including the expand toggle and the sort
        // button.
        if (house == null) {
            return
        }
        when (v?.id) {
            R.id.settingNewRoomTextView -> AddRoomActivity.start(this, 3, null, house!!)
            R.id.settingDeleteHouseTextView -> DeleteHouseActivity.start(this, house!!)
            R.id.settingHouseNameEditText -> {
                ModifyHouseNameActivity.start(this, house!!)
            }
            R.id.settingHouseAddressEditText -> {
                ModifyHouseAddressActivity.start(this, house!!)
            }
            R.id.settingHouseLayout -> {
                // The list's visibility decides the new state, and the indicator is set to match
                // it with animation.
                if (binding.houseRecyclerView.visibility == View.VISIBLE) {
                    binding.expandableItemIndicator.setExpandedState(false, true)
                    binding.houseRecyclerView.visibility = View.GONE
                } else {
                    binding.expandableItemIndicator.setExpandedState(true, true)
                    binding.houseRecyclerView.visibility = View.VISIBLE
                }
            }
            R.id.tv_right -> {
                // The label is set before switching mode, so it always names the next action:
                // entering sort mode shows "done", leaving it shows "sort".
                if (this::roomAdapter.isInitialized) {
                    if (roomAdapter.isSortMode()) {
                        setRightText(R.string.sort)
                    } else {
                        setRightText(R.string.done)
                    }
                    roomAdapter.switchSortMode()
                    // Redraws every row so each one reflects the new mode.
                    roomAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Reloads rooms each time the user returns from another screen, for example after adding a
     * room.
     */
    override fun onRestart() {
        super.onRestart()
        if (house != null) {
            loadRooms(house!!)
        }
    }
}
