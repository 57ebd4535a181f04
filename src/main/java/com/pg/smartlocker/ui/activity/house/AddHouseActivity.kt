/*
 * Collects a name for a new property, checks it, and opens the room step with a new HouseBean that
 * carries that name. A blank name is rejected at once, without any lookup. Otherwise UserManager
 * is asked on a background dispatcher whether a house with that name already exists, and the
 * answer comes back on the main thread. On the add-room screen, the request code and bluetoothBean
 * received here are passed on unchanged.
 */
package com.pg.smartlocker.ui.activity.house

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.backgroundContext
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.databinding.ActivityAddHouseBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import com.pg.smartlocker.utils.keyboard.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddHouseActivity : BaseBluetoothActivity(), View.OnTouchListener {
    
    companion object {
        fun start(
            context: Context,
            requestCode: Int,
            bluetoothBean: BluetoothBean?
        ) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, because there is no task to join.
            val starter = Intent(context, AddHouseActivity::class.java)
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            starter.putExtra("extra_key_request_code", requestCode)
            starter.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(starter)
        }
    }
    
    private lateinit var binding: ActivityAddHouseBinding
    
    /**
     * This keeps the value 1 unless the launching intent carries the request-code extra.
     */
    private var requestCode: Int? = 1
    
    /**
     * Reads only the request-code extra. The bluetoothBean passed to AddRoomActivity is whatever
     * the base class holds.
     */
    private fun parseBluetoothBean() {
        val intent = intent ?: return
        if (intent.hasExtra("extra_key_request_code")) {
            requestCode =
                intent.getIntExtra("extra_key_request_code", 1)
        }
    }
    
    private fun addNameWatcher() {
        binding.addHouseNameEditText.addTextChangedListener(object : TextWatcher {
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
                // Recomputes the counter from the full text length on every edit, so pastes and
                // deletions are counted the same way as typing.
                updateNameCounter()
            }
        })
    }
    
    private fun updateNameCounter() {
        val length = binding.addHouseNameEditText.text.length
        Util.setNameLengthText(binding.addHouseNameTextWatcherTextView, R.string.watcher_name_text_length, length)
    }
    
    // Result codes: 0 = name available, 1 = name already used, 2 = name blank
    fun checkName(propertyName: String, callback: (Int) -> Unit) {
        // Blank input is answered synchronously with code 2, and no coroutine is started.
        if (propertyName.isBlank()) {
            callback.invoke(2)
            return
        }
        // Tying the coroutine to lifecycleScope cancels the lookup if the activity is destroyed,
        // so the callback never runs against a dead screen.
        lifecycleScope.launch(Dispatchers.backgroundContext) {
            val exists = UserManager.getInstance().hasHouseName(propertyName)
            withContext(Dispatchers.Main) {
                callback.invoke(if (exists) 1 else 0)
            }
        }
    }
    
    override fun findViews(v: View?) {
        // Shows the initial count before any typing happens. The binding must already be inflated
        // by onPrepareContent, or the lateinit access throws.
        updateNameCounter()
        binding.addHouseNameEditText.setOnTouchListener(this)
        setClickListeners(this, binding.addNewHomeNextTextView)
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
        binding = ActivityAddHouseBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
    
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.addNewHomeNext -> {
                // The name is trimmed before checking. " Home " is looked up and stored as "Home",
                // and input made only of spaces becomes blank and yields code 2.
                val name = binding.addHouseNameEditText.text.toString().trim()
                checkName(name) { code ->
                    when (code) {
                        0 -> {
                            val newHouseBean = HouseBean(name = name)
                            AddRoomActivity.start(
                                this,
                                requestCode,
                                bluetoothBean,
                                newHouseBean
                            )
                        }
                        1 -> {
                            UIUtil.toast(R.string.name_already_exists)
                        }
                        2 -> {
                            UIUtil.toast(R.string.house_name_blank)
                        }
                    }
                }
            }
        }
    }
    
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Calling performClick on ACTION_UP keeps accessibility click handling working for this
        // touch listener.
        if (event.action == MotionEvent.ACTION_UP) {
            v.performClick()
        }
        ViewUtils.hideKeyboard(binding.addNewHomeScrollView)
        // Returning false lets the EditText still handle the touch for focus and cursor placement,
        // while the keyboard is hidden on every touch event.
        return false
    }
}
