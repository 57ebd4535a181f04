/*
 * Lets the user rename a single room: it reads the RoomBean passed in the launching Intent, shows
 * an edit field with a live character count and sends the trimmed name through ModifyRoomViewModel
 * when save is clicked. The room must be set by readRoomExtra during initData before a save can
 * run, because saveRoomName reads its roomId. On a successful response the local bean takes the
 * new name and a RoomEvent carrying it is posted on EventBus before the screen closes. Touching
 * the name field hides the keyboard without consuming the touch.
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
import com.pg.smartlocker.data.api.network.request.UpdateHouseRequest
import com.pg.smartlocker.data.bean.RoomBean
import com.pg.smartlocker.data.event.RoomEvent
import com.pg.smartlocker.databinding.ActivityModifyHouseNameBinding
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.ui.viewmodels.ModifyRoomViewModel
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import com.pg.smartlocker.utils.keyboard.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class ModifyRoomNameActivity: BaseActivity(), View.OnTouchListener {

    val viewModel by viewModel<ModifyRoomViewModel>()
    lateinit var binding: ActivityModifyHouseNameBinding
    lateinit var room : RoomBean

    companion object {
        /**
         * Callers outside an Activity, such as an application context, need FLAG_ACTIVITY_NEW_TASK
         * to start an activity, so the flag is added only in that case.
         */
        fun start(context: Context, roomBean: RoomBean) {
            val starter = Intent(context, ModifyRoomNameActivity::class.java)
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            starter.putExtra("extra_key_room", roomBean)
            context.startActivity(starter)
        }
    }

    /**
     * The view comes from the view binding inflated in onPrepareContent rather than from a layout
     * id.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun onPrepareContent(){
        super.onPrepareContent()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        binding = ActivityModifyHouseNameBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun findViews(decorView: View?) {
        // Draws the counter once at setup, because the text watcher only updates it after the text
        // changes.
        refreshNameLength()
        binding.roomNameEdit.setOnTouchListener(this)
        setClickListeners(this, binding.saveTextView)
        addNameWatcher()
        binding.titleView.text = getString(R.string.setting_room_name)
        binding.roomNameEdit.hint = getString(R.string.add_room_name_hint)
    }

    override fun initData(context: Context) {
        readRoomExtra()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id){
            R.id.modifyHouseNameSaveTextView -> saveRoomName()
            else -> {}
        }
    }

    private fun addNameWatcher() {
        binding.roomNameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshNameLength()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * When the extra is missing or null, room stays unset.
     */
    private fun readRoomExtra() {
        if (intent.hasExtra("extra_key_room")) {
            val roomBean = intent.getParcelableExtra<RoomBean>("extra_key_room")
            if (roomBean != null) {
                room = roomBean
            }
        }
    }

    private fun saveRoomName() {
        val roomId = room.roomId
        // Surrounding spaces are removed before sending, so "  Kitchen " is saved as "Kitchen".
        val roomName = binding.roomNameEdit.text.toString().trim()
        viewModel.updateRoom(UpdateHouseRequest("", 0, roomName, roomId, "")).observe(this) {
            // 1: request running, -1: request failed, 0: request succeeded
            when (it?.responseType) {
                1 -> {
                    showConnectingDialog()
                }
                -1 -> {
                    dismissBleDialog()
                    UIUtil.showToast(R.string.service_connection_timeout)
                }
                0 -> {
                    dismissBleDialog()
                    // The local bean is updated only after the server reports success, so the
                    // event posted next carries the saved name.
                    room.name = roomName
                    EventBus.getDefault().post(RoomEvent(RoomEvent.TYPE_ROOM_RENAMED, room))
                    finish()
                }
                else -> {}
            }
        }
    }

    private fun refreshNameLength() {
        val nameLengthView = binding.nameLengthView
        val nameLength = binding.roomNameEdit.text.length
        Util.showTextLength(nameLengthView, R.string.watcher_name_text_length, nameLength)
    }

    /**
     * Calling performClick on ACTION_UP keeps click handling and accessibility working for a view
     * with a touch listener. Returning false leaves the event unconsumed, so the field still
     * handles it.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_UP) {
            v.performClick()
        }
        ViewUtils.hideKeyboard(binding.rootLayout)
        return false
    }
}
