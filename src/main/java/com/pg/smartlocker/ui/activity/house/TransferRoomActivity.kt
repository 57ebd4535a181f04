/*
 * Lets the user move a lock to another room of the same house. The house and the lock arrive as
 * intent extras, and the house's rooms are fetched through RoomViewModel and shown as a
 * single-choice list. The confirm button then sends an UpdateHouseRequest. Rooms are wrapped as
 * SelectableRoomItem with the first one preselected, and selectedRoom tracks the item whose flag
 * is set. submitTransfer does nothing while selectedRoom is unassigned, and it reads the lateinit
 * locker, so locker must have been assigned from the extras before the confirm button is tapped.
 */
package com.pg.smartlocker.ui.activity.house

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarinor.smartlock.pro.R
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.request.UpdateHouseRequest
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.bean.MyLockerBean
import com.pg.smartlocker.data.bean.RoomBean
import com.pg.smartlocker.data.bean.SelectableRoomItem
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivityTransferRoomBinding
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.ui.adapter.TransferRoomAdapter
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.ui.viewmodels.RoomViewModel
import com.pg.smartlocker.utils.UIUtil
import org.koin.androidx.viewmodel.ext.android.viewModel

class TransferRoomActivity : BaseActivity() {

    companion object {

        fun start(context: Context, house: HouseBean, lockerDevice: MyLockerBean) {
            context.startActivity(
                Intent(context, TransferRoomActivity::class.java).apply {
                    // Starting an activity from a non-Activity context such as an application
                    // context requires FLAG_ACTIVITY_NEW_TASK on Android, so the flag is added
                    // only in that case.
                    if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // These keys must match the ones read in readIntentExtras, otherwise the house
                    // or lock is never picked up.
                    putExtra("extra_key_house", house)
                    putExtra("extra_key_locker", lockerDevice)
                })
        }

        private fun handleTransferResult(
            activity: TransferRoomActivity,
            roomId: Long,
            response: Data<*>?
        ) {
            // A null response or any responseType other than 0, 1 or -1 matches no branch and
            // changes nothing on screen.
            when (response?.responseType) {
                0 -> {
                    activity.dismissBleDialog()
                    // roomId is the value captured in submitTransfer, so the success screen shows
                    // the room that was requested, even if the selection changes later.
                    SettingHouseSuccessActivity.start(activity, roomId)
                    AnalyticsManager.getInstance().logEvent("Property", "Transfer", "Y")
                    IntentConfig.sendBroadcast("com.pg.smartlocker.refresh")
                }
                // Code 1 only shows the connecting dialog; the dialog is closed again by a later 0
                // or -1 result.
                1 -> activity.showConnectingDialog()
                -1 -> {
                    activity.dismissBleDialog()
                    UIUtil.showToast(response?.error?.message)
                }
            }
        }
    }

    private val roomViewModel: RoomViewModel by viewModel()

    private lateinit var binding: ActivityTransferRoomBinding

    private lateinit var adapter: TransferRoomAdapter

    /**
     * The layout comes from view binding in onPrepareContent, so no layout resource id is supplied
     * here.
     */
    override fun getLayoutId(): Int = 0

    override fun onPrepareContent() {
        super.onPrepareContent()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        // binding must be assigned here before findViews runs, because findViews and
        // setupRecyclerView use binding.con and binding.recyclerView.
        binding = ActivityTransferRoomBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private var house: HouseBean? = null
    private lateinit var locker: MyLockerBean
    private lateinit var selectedRoom: SelectableRoomItem

    override fun findViews(v: View?) {
        setClickListeners(this, binding.con)

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        adapter = TransferRoomAdapter(this, R.layout.single_list_item)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(SimpleDividerDecoration(1, -1, 0, 0))

        // The click listener is registered only after the adapter is attached, and every tap goes
        // through onRoomItemClick.
        adapter.setOnItemClickListener { view, _, position ->
            onRoomItemClick(this, view, position)
        }
    }

    // Selects the clicked room and clears the selection of every other room.
    private fun onRoomItemClick(
        activity: TransferRoomActivity,
        view: View?,
        position: Int
    ) {
        val clickedItem = activity.adapter.getItem(position) as SelectableRoomItem
        activity.selectedRoom = clickedItem
        // The flag is set before the loop so the loop's condition keeps the clicked item true. For
        // example, tapping position 2 of three rooms leaves the flags as false, false, true.
        clickedItem.isSelected = true

        activity.adapter.data.forEach { item ->
            item.isSelected = (item == activity.selectedRoom && activity.selectedRoom.isSelected)
        }

        // The whole list is redrawn because up to two rows change: the old selection and the new
        // one.
        activity.adapter.notifyDataSetChanged()
    }

    override fun initData(context: Context) {
        // This listens for the same action that the door-sensor flow broadcasts with
        // IntentConfig.sendBroadcast just before it finishes.
        registerFinishReceiver("action_finish_activity")
        readIntentExtras()
    }

    private fun readIntentExtras() {
        if (intent.hasExtra("extra_key_locker")) {
            val houseBean = intent.getParcelableExtra<HouseBean>("extra_key_house")
                ?: return
            house = houseBean
            loadRooms(houseBean)
        }

        if (intent.hasExtra("extra_key_locker")) {
            intent.getParcelableExtra<MyLockerBean>("extra_key_locker")?.let {
                locker = it
            }
        }
    }

    private fun loadRooms(house: HouseBean) {
        val activity = this
        // The observer is bound to this activity's lifecycle, so results stop arriving once it is
        // destroyed.
        roomViewModel.getRooms(house.houseId)
            .observe(this) { response ->
                handleRoomsLoaded(
                    activity,
                    response
                )
            }
    }

    private fun handleRoomsLoaded(activity: TransferRoomActivity, response: Data<List<RoomBean>>?) {
        // A null response also returns here, since a null responseType is not 0. Past this line,
        // response is known to be non-null.
        if (response?.responseType != 0) return
        val selectableRoomList = mutableListOf<SelectableRoomItem>()
        // Every element is cast to RoomBean, so an element of any other type throws
        // ClassCastException. Index 0 is marked selected, matching the item that selectFirstRoom
        // picks.
        response.data?.forEachIndexed { index, element ->
            element as RoomBean
            val selectableItem = SelectableRoomItem().apply {
                roomId = element.roomId
                name = element.name
                houseId = element.houseId
                email = element.email
                isSelected = index == 0
            }
            selectableRoomList.add(selectableItem)
        }
        // An empty or missing list returns early inside selectFirstRoom and leaves selectedRoom
        // unassigned.
        activity.selectFirstRoom(selectableRoomList)
        // The adapter's data is swapped for the freshly built list, so earlier selections are
        // dropped on every reload.
        activity.adapter.replaceAll(selectableRoomList)
    }

    private fun selectFirstRoom(selectableRoomList: List<SelectableRoomItem>?) {
        if (selectableRoomList.isNullOrEmpty()) return
        selectedRoom = selectableRoomList.first()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.con -> submitTransfer()
        }
    }

    private fun submitTransfer() {
        if (!::selectedRoom.isInitialized) return
        // houseId is taken from the chosen room rather than the house extra, and roomId is kept
        // for handleTransferResult.
        val houseId = selectedRoom.houseId
        val roomId = selectedRoom.roomId
        // Reading the lateinit locker before it is assigned throws
        // UninitializedPropertyAccessException.
        val lockerUuid = locker.uuid
        val requestEntry = UpdateHouseRequest(
            houseId = houseId,
            roomId = roomId,
            uuid = lockerUuid
        )
        val activity = this
        roomViewModel.updateHouse(requestEntry)
            .observe(this) { response ->
                handleTransferResult(
                    activity,
                    roomId,
                    response
                )
            }
    }
}
