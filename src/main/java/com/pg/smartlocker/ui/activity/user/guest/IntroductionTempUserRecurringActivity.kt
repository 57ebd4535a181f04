/*
 * Intro screen shown before adding a temporary or recurring guest. It carries the guest's name,
 * message, accept flag, type and request code through to AddTempUserActivity. start packs these
 * values into the intent, readIntentExtras restores them into fields, and initData picks the tip
 * text by user type. OK clears the matching first-use flag and forwards every value unchanged,
 * with no check on bluetoothBean.
 */
package com.pg.smartlocker.ui.activity.user.guest

import android.content.Context
import android.content.Intent
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.lazyFindView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.ViewClick

class IntroductionTempUserRecurringActivity : BaseActivity(), ViewClick.OnClickListener {
    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean, requestCode: Int, userType: Int, userName: String, userMessage: String, isAccept: Boolean) {
            context.startActivity(Intent().apply {
                setClass(context, IntroductionTempUserRecurringActivity::class.java)
                putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
                putExtra("request_code", requestCode)
                putExtra("extraUserName", userName)
                putExtra("extraMessage", userMessage)
                putExtra("extraType", userType)
                putExtra("extraAccept", isAccept)
            })
        }
    }

    private var bluetoothBean: BluetoothBean? = null
    /**
     * If the intent lacks these extras, request code and user type stay 0, and type 0 gets the
     * recurring text and clears the recurring flag.
     */
    private var requestCode: Int = 0
    private var userType: Int = 0

    private val tipsView: TextView by lazyFindView(R.id.tv_tips1)
    private val okView: TextView by lazyFindView(R.id.tv_ok)

    private var userName: String = ""
    private var userMessage: String = ""
    /**
     * Starts true, so a missing extraAccept is forwarded as acceptance.
     */
    private var accept: Boolean = true

    override fun getLayoutId(): Int {
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)

        return R.layout.activity_introduction_guest
    }

    override fun findViews(view: View?) {
        ViewClick.bind(this, okView)
    }

    override fun initData(context: Context) {
        registerFinishReceiver("action_finish_activity_for_add")

        readIntentExtras()

        setToolbarTitleRes(R.string.add_guest)
        tipsView.movementMethod = ScrollingMovementMethod.getInstance()
        // User type 1 is a temporary guest, any other a recurring one
        if(userType == 1){
            tipsView.text = getText(R.string.add_temp_user_tips_temporary)
        }else{
            tipsView.text = getText(R.string.add_temp_user_tips_recurring)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.tv_ok -> {
                // Type 1 clears the validity flag and any other value clears the recurring flag,
                // matching the text choice in initData, so only one flag changes per visit.
                if(userType == 1){
                    LockerConfig.setFirstUseTempUserValidality(false)
                }else{
                    LockerConfig.setFirstUseTempUserRecurring(false)
                }
                // The screen finishes right after the launch, so Back from AddTempUserActivity
                // does not return to this intro.
                AddTempUserActivity.startActivityForRecurring(this, bluetoothBean, userName,userMessage,accept,userType,requestCode)
                finish()
            }
        }
    }

    private fun readIntentExtras() {
        if (intent != null) {
            if (intent.hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
                bluetoothBean = intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as BluetoothBean
            }

            if (intent.hasExtra("request_code")) {
                // The default 1 applies only if the extra exists but is not an int, since hasExtra
                // was checked first. A missing extra keeps the field at 0.
                requestCode = intent.getIntExtra("request_code", 1)
            }

            if (intent.hasExtra("extraUserName")) {
                // A null string stored under the key becomes empty, so the non-null fields always
                // hold a string.
                userName = intent.getStringExtra("extraUserName") ?: ""
            }

            if (intent.hasExtra("extraMessage")) {
                userMessage = intent.getStringExtra("extraMessage") ?: ""
            }

            if (intent.hasExtra("extraType")) {
                userType = intent.getIntExtra("extraType", 0)
            }

            if (intent.hasExtra("extraAccept")) {
                accept = intent.getBooleanExtra("extraAccept", true)
            }
        }
    }

}
