/*
 * Collects a room name and then creates the room on the server along one of two paths. With
 * request code 3, postRoom adds the room to the existing house in mHouse. Otherwise
 * createRoomWithHouse creates the house and the room together, using the name from mHouse. Each
 * request returns LiveData of Data, whose responseType is 1 while working (a connecting dialog is
 * shown), 0 on success and -1 on failure; a full quota opens FreeMaxDialog. In the property flow
 * (a bluetoothBean is present and the request code is 1), the new property and room are then
 * linked to the lock's uuid through updateHouse before BindLockSuccessActivity is opened.
 */
package com.pg.smartlocker.ui.activity.house

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.utils.Util
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.Error
import com.pg.smartlocker.data.api.network.request.PostRoomRequest
import com.pg.smartlocker.data.api.network.request.UpdateHouseRequest
import com.pg.smartlocker.data.api.network.response.PostHomeResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.event.RoomEvent
import com.pg.smartlocker.databinding.ActivityAddRoomBinding
import com.pg.smartlocker.ui.activity.lock.BindLockSuccessActivity
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.viewmodels.AddRoomViewModel
import com.pg.smartlocker.ui.viewmodels.RoomViewModel
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.keyboard.ViewUtils
import com.pg.smartlocker.view.ViewClick
import com.pg.smartlocker.view.dialog.FreeMaxDialog
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddRoomActivity : BaseBluetoothActivity(), View.OnTouchListener, ViewClick.OnClickListener {
    
    companion object {
        fun start(
            context: Context,
            requestCode: Int?,
            bluetoothBean: BluetoothBean?,
            house: HouseBean
        ) {
            val starter = Intent(context, AddRoomActivity::class.java)
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The request code is typed Int? here. The receiver reads it with getIntExtra and a
            // default of 1.
            starter.putExtra("extra_key_request_code", requestCode)
            starter.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            starter.putExtra("extra_key_house", house)
            context.startActivity(starter)
        }
    }
    
    private lateinit var binding: ActivityAddRoomBinding
    
    private lateinit var mFreeMaxDialog: FreeMaxDialog
    
    /**
     * This is assigned only when the launching intent holds a non-null house extra. postRoom and
     * createRoomWithHouse both read it, so the extra is a precondition for pressing Next.
     */
    private lateinit var mHouse: HouseBean
    
    private var requestCode: Int? = 1
    
    val addRoomViewModel: AddRoomViewModel by viewModel()
    
    private val roomViewModel: RoomViewModel by viewModel()
    
    /**
     * Example: with a bluetoothBean and request code 1 this is true; with request code 3 it is
     * false, and isRoomOnlyFlow is true instead.
     */
    val isPropertyFlow: Boolean
        get() = bluetoothBean != null && requestCode == 1
    
    val isRoomOnlyFlow: Boolean
        get() = requestCode == 3
    
    private fun parseBluetoothBean() {
        intent?.let { intent ->
            if (intent.hasExtra("extra_key_house")) {
                // A null parcel leaves the let block early, which also skips reading the request
                // code.
                mHouse = intent.getParcelableExtra("extra_key_house") ?: return@let
            }
            if (intent.hasExtra("extra_key_request_code")) {
                requestCode = intent.getIntExtra(
                    "extra_key_request_code",
                    1
                )
            }
        }
    }
    
    private fun addNameWatcher() {
        binding.addRoomNameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
            
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                updateNameLength()
            }
        })
    }
    
    fun updateNameLength() {
        com.pg.smartlocker.utils.Util.setNameLengthText(
            binding.addRoomNameCounterTextView,
            R.string.watcher_name_text_length,
            binding.addRoomNameEditText.text.length
        )
    }
    
    fun dismissFreeMaxDialog() {
        // Both checks are needed. The dialog exists only after a quota failure, and dismissing a
        // fragment that is not added is avoided.
        if (::mFreeMaxDialog.isInitialized) {
            if (mFreeMaxDialog.isAdded) {
                mFreeMaxDialog.dismiss()
            }
        }
    }
    
    fun isQuotaFull(error: Error?): Boolean {
        return error != null && error.isFull()
    }
    
    fun updateHouse(
        houseId: Long,
        roomId: Long,
        houseName: String
    ) {
        // Without a lock there is nothing to link, so the update is skipped entirely.
        val bluetoothAddress: BluetoothBean = bluetoothBean ?: return
        val request = UpdateHouseRequest(propertyId = houseId, roomId = roomId, bluetoothUuid = bluetoothAddress.uuid)
        // Each call observes a new LiveData bound to this activity's lifecycle, so updates stop
        // once the activity is destroyed.
        roomViewModel.updateHouse(request).observe(this) { data: Data<*>? ->
            when (data?.responseType) {
                -1 -> {
                    dismissBleDialog()
                    UIUtil.toast(R.string.service_connection_timeout)
                }
                1 -> {
                    showConnectingDialog()
                }
                0 -> {
                    dismissBleDialog()
                    // On success the house is recorded locally under the server's property id
                    // before the success screen opens.
                    UserManager.getInstance().saveHouse(houseId, houseName)
                    BindLockSuccessActivity.start(this, bluetoothBean)
                }
                else -> {
                }
            }
        }
    }
    
    fun createRoomWithHouse(roomName: String) {
        val uuidList = ArrayList<String>()
        // The lock uuid is sent only in the property flow. Otherwise the house and room are
        // created with an empty uuid list.
        if (isPropertyFlow) {
            bluetoothBean?.let { uuidList.add(it.uuid) }
        }
        val houseName = mHouse.name.orEmpty()
        addRoomViewModel.createHouseAndRoom(uuidList, houseName, roomName)
                .observe(this) { data: Data<*>? ->
            when (data?.responseType) {
                -1 -> {
                    dismissBleDialog()
                    if (isQuotaFull(data.error)) {
                        // Type 1 selects the property wording for the quota dialog, because this
                        // request creates a property.
                        showFreeMaxDialog(1)
                    } else {
                        UIUtil.toast(R.string.service_connection_timeout)
                    }
                }
                1 -> {
                    showConnectingDialog()
                }
                0 -> {
                    dismissBleDialog()
                    // A missing or differently shaped payload gives a null homeModel, which
                    // onHomeCreated tolerates.
                    val homeModel: PostHomeResponse.Obj? = (data.data as PostHomeResponse?)?.obj
                    onHomeCreated(homeModel, houseName)
                }
                else -> {
                }
            }
        }
    }
    
    fun onHomeCreated(
        homeModel: PostHomeResponse.Obj?,
        homeName: String
    ) {
        // The house is saved locally whenever the server returned ids, before the flow branches.
        homeModel?.let {
            UserManager.getInstance().saveHouse(it.propertyId, homeName)
        }
        if (isPropertyFlow) {
            // In the property flow a null homeModel ends the flow here, with no lock update and no
            // navigation.
            homeModel?.let {
                updateHouse(it.propertyId, it.roomId, homeName)
            }
        } else {
            // Example: if the response held no object, SettingHouseSuccessActivity is started with
            // room id 0.
            val roomId: Long = homeModel?.roomId ?: 0
            SettingHouseSuccessActivity.start(this, roomId)
        }
    }
    
    fun postRoom(roomName: String) {
        // The property id is sent as a string, for example 42 becomes "42".
        val propertyIdString = mHouse.houseId.toString()
        val uuidList = ArrayList<String>()
        // Unlike createRoomWithHouse, the uuid is included whenever a bluetoothBean exists,
        // whatever the request code is.
        bluetoothBean?.let {
            uuidList.add(it.uuid)
        }
        val postRoomRequest = PostRoomRequest(propertyIdString, roomName, uuidList)
        addRoomViewModel.createRoom(postRoomRequest).observe(this) { data: Data<*>? ->
            when (data?.responseType) {
                -1 -> {
                    dismissBleDialog()
                    if (isQuotaFull(data.error)) {
                        showFreeMaxDialog(2)
                    } else {
                        UIUtil.toast(R.string.service_connection_timeout)
                    }
                }
                1 -> {
                    showConnectingDialog()
                }
                0 -> {
                    dismissBleDialog()
                    // Success branches on whether a lock was attached. With a lock it shows the
                    // bind-success screen; without one it posts a RoomEvent so subscribers refresh
                    // their room lists. The screen finishes in both cases.
                    if (!uuidList.isNullOrEmpty()) {
                        BindLockSuccessActivity.start(this, bluetoothBean)
                    } else {
                        EventBus.getDefault().post(RoomEvent(RoomEvent.TYPE_LOCKERS_CHANGED))
                    }
                    finish()
                }
                else -> {
                }
            }
        }
    }
    
    override fun findViews(v: View?) {
        updateNameLength()
        binding.addRoomNameEditText.setOnTouchListener(this)
        ViewClick.setClickListener(this, binding.addNewRoomNext)
        addNameWatcher()
    }
    
    override fun initData(context: Context?) {
        super.initData(context)
        registerFinishReceiver("action_finish_activity")
        parseBluetoothBean()
    }
    
    override fun getLayoutId(): Int = 0
    
    override fun onPrepareContent() {
        super.onPrepareContent()
        applyStatusBarStyle(
            false,
            UIUtil.getColor(R.color.color_white),
            1
        )
        binding = ActivityAddRoomBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
    
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.addNewRoomNext -> {
                val roomName = binding.addRoomNameEditText.text.toString().trim()
                // The name is trimmed first, so input made only of spaces is rejected here and no
                // request is made.
                if (roomName.isBlank()) {
                    UIUtil.toast(R.string.room_name_blank)
                    return
                }
                if (isRoomOnlyFlow) {
                    postRoom(roomName)
                } else {
                    createRoomWithHouse(roomName)
                }
            }
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // This closes a quota dialog that is still showing when the activity goes away.
        dismissFreeMaxDialog()
    }
    
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            v.performClick()
        }
        // The keyboard is hidden on every touch event. Returning false leaves normal EditText
        // touch handling in place.
        ViewUtils.hideKeyboard(binding.addNewRoomScrollView)
        return false
    }
    
    // type 1 = property quota reached, otherwise room quota reached
    fun showFreeMaxDialog(type: Int) {
        // The object name drives both the analytics value and the dialog text, so the two always
        // agree.
        val objectName = UIUtil.getString(
            if (type == 1) R.string.property else R.string.room
        )
        AnalyticsManager.getInstance().logEvent(
            "lap",
            "lap_source",
            objectName
        )
        // The template receives the limit and the object name as one string. For example, a limit
        // of 3 for rooms gives "3" followed by the room string.
        val message = Util.getText(R.string.free_max_dialog_cotent, "${LockerConfig.getFreeMax()} $objectName")
        FreeMaxDialog.newInstance(message).apply {
            // Keeping the newest instance lets dismissFreeMaxDialog close whichever dialog was
            // shown last.
            mFreeMaxDialog = this
            showDialog(supportFragmentManager)
        }
    }
}
