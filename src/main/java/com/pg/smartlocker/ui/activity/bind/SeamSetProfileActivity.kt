/*
 * Runs the step of the bind flow that links Seam devices without a room to a property and room. On
 * start, loadData picks a default house and room from the local DAOs, and the server list of
 * unassigned devices becomes profileItems. One row is inflated per device, and those defaults are
 * posted quietly. With several devices, a single-choice list comes first and Next binds the chosen
 * one. With one device, binding starts at once. Binding turns the launch URL into a serial for
 * bindingSn, then shows the assignment rows. Save checks every row, posts the device-room pairs,
 * resyncs the cached devices and broadcasts finish and refresh actions.
 */
package com.pg.smartlocker.ui.activity.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.floatDpToPx
import com.pg.smartlocker.common.firebase.TapcomManager
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.DeviceRoom
import com.pg.smartlocker.data.api.network.response.AssignSeamDeviceRoomResponse
import com.pg.smartlocker.data.api.network.response.BindingSnResponse
import com.pg.smartlocker.data.api.network.response.GetSeamDevicesNotAssignResponse
import com.pg.smartlocker.data.api.network.response.SeamDeviceInfo
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.bean.RoomBean
import com.pg.smartlocker.data.cache.dao.HouseDao
import com.pg.smartlocker.data.cache.dao.RoomDao
import com.pg.smartlocker.data.cache.dao.SeamDeviceDao
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.utils.SeamUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.UrlRedirectUtils
import com.pg.smartlocker.view.EmptyView
import com.pg.smartlocker.view.popupwindow.SimplePopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The UI switches between three modes (single-choice device list, per-device assignment rows,
 * empty state) by toggling the visibility of views in one layout.
 */
class SeamSetProfileActivity : BaseBindLockActivity() {

    private val nextButton by lazy { findViewById<TextView>(R.id.activity_seam_set_profile_next) }
    private val saveButton by lazy { findViewById<TextView>(R.id.activity_seam_set_profile_save) }
    private val selectionRecycler by lazy { findViewById<RecyclerView>(R.id.activity_seam_set_profile_selection_recycler) }
    private val contentLayout by lazy { findViewById<LinearLayout>(R.id.activity_seam_set_profile_content) }
    private val mainLayout by lazy { findViewById<NestedScrollView>(R.id.activity_seam_set_profile_main) }
    private val emptyView by lazy { findViewById<EmptyView>(R.id.activity_seam_set_profile_main_empty) }
    private val titleView by lazy { findViewById<TextView>(R.id.activity_seam_set_profile_title) }
    private val tipView by lazy { findViewById<TextView>(R.id.activity_seam_set_profile_tip) }

    /**
     * Used only in selection mode. It holds the same LockProfileItem objects as profileItems, so a
     * selection made in the list is visible through profileItems.
     */
    private val deviceAdapter by lazy { DeviceSelectionAdapter() }

    /**
     * Filled by loadData and read by showPropertyDialog to build the property popup.
     */
    private val houseList by lazy { ArrayList<HouseBean>() }
    /**
     * Replaced with the rooms of the chosen property each time the room popup is opened.
     */
    private val roomList by lazy { ArrayList<RoomBean>() }

    private val defaultName = ""
    /**
     * One entry per unassigned device, in server order. It is shared by the adapter, the inflated
     * rows, validateItems and saveProfile.
     */
    private val profileItems by lazy { mutableListOf<LockProfileItem>() }
    /**
     * Maps a device id to its inflated row, so refreshItemView can redraw a row from its
     * LockProfileItem alone.
     */
    private val itemViewMap by lazy { mutableMapOf<String, LockProfileItemView>() }

    /**
     * Set by start and resolved through UrlRedirectUtils in bindTapcom before the bind call.
     */
    private val extraUrl by lazy { intent.getStringExtra("extraUrl") }

    private val dividerDecoration by lazy {
        SimpleDividerDecoration(
            0.5f.floatDpToPx(), UIUtil.getColor(R.color.list_divider_color),
            0
        )
    }

    /**
     * One popup serves both the property list and the room list. Each opening installs a new
     * item-selected callback, so a choice is applied only to the row that opened it.
     */
    private val roomPopup by lazy { SimplePopup(this, rootLayout) }

    override fun findViews(v: View?) {
        setClickListeners(this, saveButton, nextButton)
        selectionRecycler.layoutManager = LinearLayoutManager(this)
        selectionRecycler.adapter = deviceAdapter
        selectionRecycler.addItemDecoration(dividerDecoration)
    }

    /**
     * Entry point used after a bind attempt ends successfully or is skipped.
     */
    private fun showAssignment() {
        showAssignmentView()
    }

    /**
     * Launching on Main lets callers on IO coroutines or Rx callbacks switch to assignment mode
     * without their own thread hop.
     */
    private fun showAssignmentView() {
        lifecycleScope.launch(Dispatchers.Main) {
            titleView.setText(R.string.set_profile_title)
            tipView.setText(R.string.seam_set_profile_tip)
            nextButton.visibility = View.GONE
            saveButton.visibility = View.VISIBLE
            selectionRecycler.visibility = View.GONE
            mainLayout.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
    }

    /**
     * Also hides the loading state, because this is the final screen of the load path when more
     * than one device is returned.
     */
    private fun showSelectionView() {
        lifecycleScope.launch(Dispatchers.Main) {
            hideLoading()
            titleView.setText(R.string.choose_select_lock)
            tipView.setText(R.string.choose_device_to_associate)
            nextButton.visibility = View.VISIBLE
            saveButton.visibility = View.GONE
            selectionRecycler.visibility = View.VISIBLE
            mainLayout.visibility = View.GONE
            emptyView.visibility = View.GONE
            deviceAdapter.submitList(profileItems)
        }
    }

    /**
     * Called only from initView, which already runs on Main.
     */
    private fun showEmptyState() {
        emptyView.visibility = View.VISIBLE
        mainLayout.visibility = View.GONE
        selectionRecycler.visibility = View.GONE
    }

    /**
     * Resolves the launch URL off the main thread. When it cannot be resolved, the bind is skipped
     * and the user goes straight to room assignment. Otherwise the resolved URL is sent as the
     * serial for the chosen device.
     */
    private fun bindTapcom(deviceID: String) {
        showLoading()
        lifecycleScope.launch(Dispatchers.IO) {
            val url = UrlRedirectUtils.getFinalOriginalUrl(extraUrl ?: "")
            if (url == null) {
                withContext(Dispatchers.Main) {
                    hideLoading()
                    showAssignment()
                }
                return@launch
            }
            bindingSn(deviceID, url)
        }
    }

    /**
     * Posts the device and serial with the type tag "SEAM". A response that is a success or says
     * the device is already bound moves on to assignment. Any other response keeps the current
     * view and shows a toast, so the user can try again.
     */
    private fun bindingSn(deviceID: String, sn: String) {
        PGNetManager.getInstance().bindingSn(deviceID, sn, "SEAM").subscribe(object :
            BaseSubscriber<BindingSnResponse>() {
            override fun onNext(response: BindingSnResponse) {
                super.onNext(response)
                lifecycleScope.launch(Dispatchers.Main) {
                    hideLoading()
                    if (response.isSucess || response.isBound) {
                        TapcomManager.reportTapcomSet("10")
                        showAssignment()
                        return@launch
                    } else {
                        TapcomManager.reportTapcomSet("11", "error Code:" + response.cod)
                        UIUtil.showToast(R.string.link_qr_fail)
                    }
                }
            }

            // Network failures report the exception message, then clear the spinner on Main. The
            // current screen stays as it is.
            override fun onError(e: Throwable) {
                super.onError(e)
                e.printStackTrace()
                TapcomManager.reportTapcomSet("11", e.message)
                lifecycleScope.launch(Dispatchers.Main) {
                    UIUtil.showToast(R.string.try_again)
                    hideLoading()
                }
            }
        })
    }

    /**
     * Tells other screens of the bind flow to close and the main screens to refresh, then closes
     * this one.
     */
    private fun onSuccess() {
        IntentConfig.sendBroadcast("action_finish_activity")
        IntentConfig.sendBroadcast("action_refresh_main_activity")
        IntentConfig.sendBroadcast("com.pg.smartlocker.refresh")
        IntentConfig.sendBroadcast("action_finish_activity_add_hub")
        finish()
    }

    /**
     * Pulls the latest Seam device list and writes it to SeamDeviceDao on the IO thread. onSuccess
     * runs whether or not the sync fails, so a failed cache refresh never blocks leaving after a
     * save that already succeeded.
     */
    private fun cacheSeamDevices() {
        SeamUtil.getAllDevices()
            .subscribeOn(Schedulers.io())
            .doOnNext { list ->
                SeamDeviceDao.syncSeamDevices(list)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess()
            }, {
                onSuccess()
            })
    }

    /**
     * Returns a house-room Pair used as the defaults for every row, or (null, null) when no houses
     * are stored.
     */
    private suspend fun loadData() = withContext(Dispatchers.IO) {
        houseList.addAll(HouseDao.getAllHouses())
        val lastSelectedHouseId = LockerConfig.getLastChooseHouse()
        var selectedHouse = houseList.find {
            it.houseId == lastSelectedHouseId
        }
        // If the last chosen house is gone, the last house in the list is used. Example: last id 7
        // with stored houses 3 and 5 gives house 5.
        if (selectedHouse == null) {
            selectedHouse = houseList.lastOrNull()
        }
        if (selectedHouse != null) {
            val roomList =
                RoomDao.getRoomsByHouseId(selectedHouse.houseId)
            var selectedRoom = roomList.find {
                // The check for a non-zero id means the default currentRoomId of 0 never matches.
                // In that case the last room of the chosen house is used instead.
                it.roomId != 0L && it.roomId == currentRoomId
            }
            if (selectedRoom == null) {
                selectedRoom = roomList.lastOrNull()
            }
            selectedHouse to selectedRoom
        } else {
            null to null
        }
    }

    /**
     * Must run after loadData and after profileItems is filled. Each row's listeners close over
     * its own LockProfileItem, so later edits change only that item.
     */
    private suspend fun initView(
        defaultProfertyBean: HouseBean?, defaultRoomBean: RoomBean?
    ) {
        withContext(Dispatchers.Main) {
            if (profileItems.isNotEmpty()) {
                showMainLayout()
                for (item in profileItems) {
                    val itemRootView = LayoutInflater.from(this@SeamSetProfileActivity)
                        .inflate(
                            R.layout.activity_seam_set_up_profile_item, contentLayout, false
                        )
                    val itemView = LockProfileItemView(itemRootView)

                    itemView.titleView.text = item.deviceInfo.deviceName ?: ""
                    // Picking a property resets the room, because the old room belongs to the
                    // previous property. The row is then redrawn without the property error mark.
                    itemView.propertyLayout.setOnClickListener {
                        showPropertyDialog(
                            it, item.selectedPropertyId ?: -1L
                        ) { bean ->
                            item.selectedPropertyId = bean.key
                            item.selectedPropertyName = bean.name
                            item.isPropertyError = false
                            item.selectedRoomId = null
                            item.selectedRoomName = defaultName
                            refreshItemView(item)
                        }
                    }
                    // Offers only rooms of the property currently chosen in this row. -1 is passed
                    // when nothing is chosen, so no entry is marked as checked.
                    itemView.roomLayout.setOnClickListener {
                        showRoomDialog(
                            it, item.selectedPropertyId ?: -1L, item.selectedRoomId ?: -1L
                        ) { bean ->
                            item.selectedRoomName = bean.name
                            item.selectedRoomId = bean.key
                            item.isRoomError = false
                            refreshItemView(item)
                        }
                    }

                    // Defaults are written after the listeners are attached but before the first
                    // refresh, so the row first appears with them filled in.
                    item.selectedPropertyId =
                        defaultProfertyBean?.houseId
                    item.selectedPropertyName = defaultProfertyBean?.name ?: defaultName

                    item.selectedRoomId = defaultRoomBean?.roomId
                    item.selectedRoomName = defaultRoomBean?.name ?: defaultName

                    // The row must be registered before refreshItemView, which returns without
                    // drawing when it cannot find the row.
                    itemViewMap[item.deviceInfo.deviceId ?: ""] = itemView
                    refreshItemView(item)
                    contentLayout.addView(itemRootView)
                }
                // Assign the default rooms right away without showing progress
                saveProfile(true)
            } else {
                // No unassigned devices: the empty view is shown, and the user gets neither a list
                // nor a Save button.
                showEmptyState()
            }
            hideLoading()
        }
    }

    private fun loadLocks() {
        showLoading()
        lifecycleScope.launch(Dispatchers.IO) {
            // Defaults are loaded before the device fetch, so every row can be given them as it is
            // built.
            val (defaultPropertyBean, defaultRoomBean) = loadData()
            // Cleared before the fetch so that reloading does not add duplicate items.
            profileItems.clear()
            PGNetManager.getInstance().getSeamDevicesNotAssign().subscribe(object :
                Observer<GetSeamDevicesNotAssignResponse> {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                    UIUtil.showToast(R.string.try_again)
                }

                override fun onNext(response: GetSeamDevicesNotAssignResponse) {
                    // An unsuccessful response, or an activity that is finishing, stops the flow
                    // with only the spinner hidden.
                    if (!response.isSucess || isFinishing) {
                        hideLoading()
                        return
                    }
                    // Items are built off the main thread. initView then inflates the rows on Main
                    // and quietly saves the defaults before the mode is chosen.
                    lifecycleScope.launch(Dispatchers.Default) {
                        response.data?.forEach { item ->
                            profileItems.add(LockProfileItem(item))
                        }
                        initView(defaultPropertyBean, defaultRoomBean)
                        withContext(Dispatchers.Main) {
                            // More than one device means the user must pick one first. Exactly one
                            // device is bound directly. Zero devices leave the empty state set by
                            // initView.
                            if (profileItems.size > 1) {
                                showSelectionView()
                            } else if (profileItems.size == 1) {
                                bindTapcom(profileItems.lastOrNull()?.deviceInfo?.deviceId ?: "")
                            }
                        }
                    }
                }

            })
        }
    }

    /**
     * A quiet call (isSilence) shows no spinner or toasts and ignores the response. A normal save
     * that succeeds goes on to cacheSeamDevices and then onSuccess, which closes the screen.
     */
    private fun saveProfile(isSilence: Boolean = false) {
        if (!isSilence) {
            showLoading()
        }

        val deviceRoomList = ArrayList<DeviceRoom>()
        profileItems.forEach { item ->
            val deviceId = item.deviceInfo.deviceId ?: ""
            val roomId = item.selectedRoomId
            // Only devices that have an id and a chosen room are sent. Example: three rows, one
            // with no room, produce two DeviceRoom entries.
            if (deviceId.isNotEmpty() && roomId != null) {
                val deviceRoom = DeviceRoom(deviceId, roomId)
                deviceRoomList.add(deviceRoom)
            }
        }

        PGNetManager.getInstance().assignSeamDeviceRoom(deviceRoomList).subscribe(object :
            Observer<AssignSeamDeviceRoomResponse> {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                if (!isSilence) {
                    hideLoading()
                    UIUtil.showToast(R.string.try_again)
                }
            }

            // A quiet call ignores the response completely, so the default assignment made during
            // initView never ends the activity.
            override fun onNext(response: AssignSeamDeviceRoomResponse) {
                if (!isSilence) {
                    if (!response.isSucess || isFinishing) {
                        hideLoading()
                        UIUtil.showToast(R.string.try_again)
                        return
                    }
                    cacheSeamDevices()
                }
            }

        })
    }

    /**
     * Stops at the first invalid item, so only one toast and one highlighted row appear at a time.
     * Property is checked before room. Example: A is complete and B has no property, so B's
     * property field turns red and the result is false.
     */
    private fun validateItems(): Boolean {
        profileItems.forEach { item ->
            if (item.selectedPropertyId == null) {
                UIUtil.showToast(R.string.property_empty)
                item.isPropertyError = true
                refreshItemView(item)
                return false
            } else if (item.selectedRoomId == null) {
                UIUtil.showToast(R.string.room_empty)
                item.isRoomError = true
                refreshItemView(item)
                return false
            }
        }
        return true
    }

    /**
     * Registers the broadcast actions this screen listens for, then starts loading the devices.
     */
    override fun initData(context: Context) {
        super.initData(context)
        registerFinishReceiver("action_finish_activity_for_add_doorbell")
        registerFinishReceiver("action_finish_activity")
        setStepProgress(true, 2)
        loadLocks()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.activity_seam_set_profile_next -> {
                // Next needs a device chosen in the single-choice list. Without one, it shows a
                // toast and does nothing else.
                val selectedDeviceId = deviceAdapter.getSelectedDeviceId()
                if (selectedDeviceId == null) {
                    UIUtil.showToast(R.string.choose_select_lock)
                    return
                }
                showLoading()
                bindTapcom(selectedDeviceId)
            }

            R.id.activity_seam_set_profile_save -> {
                // Save sends data only when every row has both a property and a room.
                if (validateItems()) {
                    saveProfile()
                }
            }

            else -> {

            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_seam_set_profile

    /**
     * Shows the assignment rows without touching titles or buttons. Those are set by
     * showAssignmentView.
     */
    private fun showMainLayout() {
        emptyView.visibility = View.GONE
        mainLayout.visibility = View.VISIBLE
        selectionRecycler.visibility = View.GONE
    }

    /**
     * Builds popup entries from houseList and marks the house whose id equals selectedId as
     * checked.
     */
    private fun showPropertyDialog(
        view: View,
        selectedId: Long,
        callback: (SimplePopup.SimpleBean) -> Unit
    ) {
        val beans = ArrayList<SimplePopup.SimpleBean>()
        houseList.forEach {
            beans.add(SimplePopup.SimpleBean(it.name ?: "", it.houseId, it.houseId == selectedId))
        }
        roomPopup.setOnItemSelected { bean -> callback(bean) }
        roomPopup.showPopupWindow(view)
        roomPopup.setBeans(beans)
    }

    /**
     * Rooms are read on IO. When the property has none, a toast is shown and no popup opens.
     */
    private fun showRoomDialog(
        view: View,
        propertyId: Long,
        selectedRoomId: Long,
        callback: (SimplePopup.SimpleBean) -> Unit
    ) {
        lifecycleScope.launch(Dispatchers.IO) {
            val rooms = RoomDao.getRoomsByHouseId(
                propertyId
            )
            roomList.clear()
            roomList.addAll(rooms)
            if (roomList.isEmpty()) {
                UIUtil.showToast(R.string.dialog_move_device_no_room_added_hint)
                return@launch
            }
            val beans = ArrayList<SimplePopup.SimpleBean>()
            rooms.forEach {
                beans.add(
                    SimplePopup.SimpleBean(
                        it.name ?: "", it.roomId, it.roomId == selectedRoomId
                    )
                )
            }
            withContext(Dispatchers.Main) {
                roomPopup.setOnItemSelected { bean -> callback(bean) }
                roomPopup.showPopupWindow(view)
                roomPopup.setBeans(beans)
            }
        }
    }

    /**
     * Redraws a row from its item: red backgrounds for fields flagged by validateItems, plus the
     * chosen names. Does nothing for a device with no registered row.
     */
    private fun refreshItemView(item: LockProfileItem) {
        val itemView = itemViewMap[item.deviceInfo.deviceId ?: ""] ?: return
        if (item.isPropertyError) {
            itemView.propertyLayout.setBackgroundResource(R.drawable.shape_common_edit_text_error)
        } else {
            itemView.propertyLayout.setBackgroundResource(R.drawable.selector_common_edit_text)
        }
        if (item.isRoomError) {
            itemView.roomLayout.setBackgroundResource(R.drawable.shape_common_edit_text_error)
        } else {
            itemView.roomLayout.setBackgroundResource(R.drawable.selector_common_edit_text)
        }
        itemView.propertyNameView.text = item.selectedPropertyName
        itemView.roomNameView.text = item.selectedRoomName
    }

    /**
     * Holds the views of one inflated assignment row, looked up once when the row is built.
     */
    inner class LockProfileItemView(itemView: View) {
        val titleView: TextView = itemView.findViewById(R.id.activity_seam_set_up_profile_item_title)
        val propertyLayout: LinearLayout =
            itemView.findViewById(R.id.activity_seam_set_profile_item_property)
        val propertyNameView: TextView =
            itemView.findViewById(R.id.activity_seam_set_profile_item_property_name)
        val roomLayout: LinearLayout =
            itemView.findViewById(R.id.activity_seam_set_profile_item_room)
        val roomNameView: TextView =
            itemView.findViewById(R.id.activity_seam_set_profile_item_room_name)
    }

    /**
     * Mutable state for one device. isSelected belongs to the selection list. The error flags are
     * set by validateItems and cleared by a popup choice. A null id means "not chosen yet", which
     * validateItems and saveProfile both rely on.
     */
    data class LockProfileItem(
        val deviceInfo: SeamDeviceInfo,
        var isSelected: Boolean = false,
        var isPropertyError: Boolean = false,
        var isRoomError: Boolean = false,
        var selectedPropertyId: Long? = null,
        var selectedPropertyName: String? = null,
        var selectedRoomId: Long? = null,
        var selectedRoomName: String? = null
    )

    /**
     * Single-choice list over the same items as profileItems. Selection state lives in each item's
     * isSelected, not in the adapter.
     */
    inner class DeviceSelectionAdapter :
        RecyclerView.Adapter<DeviceSelectionAdapter.ViewHolder>() {
        private val items = mutableListOf<LockProfileItem>()

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val iconView: ImageView = itemView.findViewById(R.id.item_seam_device_icon)
            val nameView: TextView = itemView.findViewById(R.id.item_seam_device_name)
            val checkView: ImageView = itemView.findViewById(R.id.item_seam_device_check)

            fun bind(item: LockProfileItem) {
                nameView.text = item.deviceInfo.deviceName ?: ""

                if (item.isSelected) {
                    checkView.setImageResource(R.drawable.ic_checkbox_checked)
                } else {
                    checkView.setImageResource(R.drawable.ic_checkbox)
                }

                // Single choice: selecting one device clears the others
                itemView.setOnClickListener {
                    val pos = bindingAdapterPosition
                    // Ignores clicks from a holder that is no longer bound to a position.
                    if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                    items.forEach {
                        it.isSelected = false
                    }
                    item.isSelected = true
                    // Every row is redrawn, so the previously checked device shows as unchecked.
                    notifyItemRangeChanged(0, items.size)
                }
            }
        }

        /**
         * Returns the first selected device's id, or null when nothing is selected. Next requires
         * a non-null id before it binds.
         */
        fun getSelectedDeviceId(): String? {
            items.forEach {
                if (it.isSelected) {
                    return it.deviceInfo.deviceId
                }
            }
            return null
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_seam_device_selection, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size

        /**
         * Copies the references, so later edits to those items show up in both lists.
         */
        fun submitList(list: List<LockProfileItem>) {
            items.clear()
            items.addAll(list)
            notifyItemRangeChanged(0, list.size)
        }
    }

    companion object {

        /**
         * Read by loadData to choose the default room. The value 0 never matches, so the last room
         * of the house is used instead.
         */
        var currentRoomId = 0L

        /**
         * A start from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, as Android requires.
         * The optional URL goes into the intent extra read by extraUrl.
         */
        fun start(context: Context, url: String? = null) {
            val intent = Intent(context, SeamSetProfileActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("extraUrl", url)
            context.startActivity(intent)
        }
    }

}
