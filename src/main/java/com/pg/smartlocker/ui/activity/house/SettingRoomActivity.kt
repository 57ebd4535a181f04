/*
 * Shows one room: its name and a collapsible list of the locks in it, loaded through
 * SettingRoomViewModel by room id. The RoomBean comes from the intent extra written by start() and
 * is kept in mRoom, which the click handlers and the event handler all read, so the activity must
 * be started with that extra. The buttons open the add-device, delete and rename screens, and
 * tapping a lock opens TransferHouseActivity for it. EventBus RoomEvents keep the screen current:
 * a locker change reloads the list, a rename refreshes the name and a deletion finishes the
 * activity.
 */
package com.pg.smartlocker.ui.activity.house

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.RoomBean
import com.pg.smartlocker.data.config.isScanAllowedByRate
import com.pg.smartlocker.data.event.RoomEvent
import com.pg.smartlocker.databinding.ActivitySettingRoomBinding
import com.pg.smartlocker.ui.activity.bind.DeviceListActivity
import com.pg.smartlocker.ui.activity.bind.ScannerDeviceActivity
import com.pg.smartlocker.ui.adapter.LockerDeviceAdapter
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.ui.viewmodels.SettingRoomViewModel
import com.pg.smartlocker.utils.UIUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingRoomActivity : BaseActivity() {
    private lateinit var binding: ActivitySettingRoomBinding

    /**
     * Set only in readRoomFromIntent, when the extra is present and non-null.
     */
    private lateinit var mRoom: RoomBean

    private val viewModel: SettingRoomViewModel by viewModel()
    private lateinit var mAdapter: LockerDeviceAdapter

    override fun onPrepareContent() {
        super.onPrepareContent()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        binding = ActivitySettingRoomBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    private fun initRecyclerView() {
        // Must exist before readRoomFromIntent calls loadRoomDevices, since that observer writes
        // into it.
        mAdapter = LockerDeviceAdapter(this, R.layout.simple_list_item)
        binding.lockerRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@SettingRoomActivity)
            adapter = mAdapter
            addItemDecoration(SimpleDividerDecoration(1, -1, 0, 0))
        }
        // The clicked row's item is passed on as the lock to move into another house.
        mAdapter.setOnItemClickListener { view, _, position ->
            val item = mAdapter.getItem(position)
            TransferHouseActivity.start(this@SettingRoomActivity, lockerDevice = item!!)
        }
    }

    private fun readRoomFromIntent() {
        if (intent.hasExtra("extra_key_room")) {
            intent.getParcelableExtra<RoomBean>("extra_key_room")?.let { room ->
                this.mRoom = room
                showRoomName(room)
                loadRoomDevices(this.mRoom)
            }
        }
    }

    /**
     * Only responseType 0 replaces the list; a null or any other response leaves the current items
     * shown. It is called again on TYPE_LOCKERS_CHANGED to refresh the list.
     */
    private fun loadRoomDevices(room: RoomBean) {
        viewModel.getRoomLockers(room.roomId)
            .observe(this) {
                it?.takeIf { data -> data.responseType == 0 }
                    ?.let { data -> mAdapter.replaceAll(data.data) }
            }
    }

    private fun showRoomName(room: RoomBean) {
        // The same name fills both the header title and the tappable name field that opens
        // ModifyRoomNameActivity.
        binding.roomTitle.text = room.name
        binding.roomNameEdit.text = room.name
    }

    override fun findViews(view: View?) {
        setClickListeners(this, binding.newDevice, binding.deleteRoom, binding.roomNameEdit, binding.roomLayout)
        initRecyclerView()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
           R.id.settingNewDeviceTextView -> {
               if (isScanAllowedByRate()) {
                   ScannerDeviceActivity.start(this, 1)
               } else {
                   DeviceListActivity.start(this, mRoom.roomId)
               }
           }
           R.id.settingDeleteRoomTextView -> {
                DeleteRoomActivity.start(this, mRoom)
           }
           R.id.settingRoomNameEditText -> {
               ModifyRoomNameActivity.start(this, mRoom)
           }
           // Toggles the lock list: when it is visible, the header is set collapsed and the list
           // goes GONE; the next tap sets the header expanded and shows the list again.
           R.id.settingRoomLayout -> {
               val recyclerView = binding.lockerRecyclerView
               if (recyclerView.visibility == View.VISIBLE) {
                   binding.expandableItemIndicator.setExpandedState(false, true)
                   recyclerView.visibility = View.GONE
               } else {
                   binding.expandableItemIndicator.setExpandedState(true, true)
                   recyclerView.visibility = View.VISIBLE
               }
           }
       }
    }

    override fun initData(context: Context) {
        // Registers for the action that SettingHouseSuccessActivity broadcasts; the EventBus
        // registration must happen before roomEvent can receive anything.
        registerFinishReceiver("action_finish_activity")
        registerEventBus()
        readRoomFromIntent()
    }

    /**
     * Delivered on the main thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun roomEvent(roomEvent: RoomEvent) {
        when(roomEvent.type) {
            RoomEvent.TYPE_LOCKERS_CHANGED -> {
                loadRoomDevices(mRoom)
            }
            RoomEvent.TYPE_ROOM_RENAMED -> {
                // A rename event without a room changes nothing; otherwise mRoom takes the renamed
                // room.
                roomEvent.room?.let {
                    mRoom = it
                    showRoomName(it)
                }
            }
            RoomEvent.TYPE_ROOM_DELETED -> {
                finish()
            }
        }
    }

    companion object {
        fun start(context: Context, room: RoomBean) {
            Intent(context, SettingRoomActivity::class.java).also {
                if (context !is Activity) {
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.putExtra("extra_key_room", room)
                context.startActivity(it)
            }
        }
    }
}
