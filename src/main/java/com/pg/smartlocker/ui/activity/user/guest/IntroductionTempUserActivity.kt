/*
 * Intro screen shown before adding a guest that picks e-badge or e-key tip text from the request
 * code and routes OK to the matching creation screen. start packs the lock and request code into
 * the intent, and initData reads them back through readIntentExtras before choosing the text.
 * Confirming clears both the app-key and temp-user first-use flags, the same flags
 * EBadgeHelpActivity and EKeyHelpActivity check before forwarding.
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

class IntroductionTempUserActivity : BaseActivity(), ViewClick.OnClickListener {
    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean, requestCode: Int) {
            context.startActivity(Intent().apply {
                setClass(context, IntroductionTempUserActivity::class.java)
                putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
                putExtra("request_code", requestCode)
            })
        }
    }

    private var bluetoothBean: BluetoothBean? = null
    /**
     * Null when the intent has no request_code extra, and such a value shows the e-key tips and
     * leads to EKeyCreationActivity.
     */
    private var requestCode: Int? = null

    private val tipsView: TextView by lazyFindView(R.id.tv_tips1)
    private val okView: TextView by lazyFindView(R.id.tv_ok)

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
        // Makes the tip text scrollable, since both tip texts share this one view.
        tipsView.movementMethod = ScrollingMovementMethod.getInstance()
        // Request codes 2 and 3 show the e-badge tips
        if (requestCode == 2 || requestCode == 3) {
            tipsView.text = getText(R.string.add_e_badge_tips)
        } else {
            tipsView.text = getText(R.string.add_temp_user_tips)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.tv_ok -> {
                val bean = bluetoothBean
                // Without a bean nothing happens and the screen stays open.
                if (bean != null) {
                    LockerConfig.setFirstUseAppKey(false)
                    LockerConfig.setFirstUseTempUser(false)
                    // 2 and 3, the codes that show the e-badge tips, open EBadgeCreationActivity;
                    // any other value opens EKeyCreationActivity.
                    if (requestCode == 2 || requestCode == 3) {
                        EBadgeCreationActivity.start(this, bean)
                    } else {
                        EKeyCreationActivity.launch(this, bean)
                    }
                    finish()
                }
            }
        }
    }

    /**
     * Each extra is read only if present, so a missing one leaves its field null.
     */
    private fun readIntentExtras() {
        if (intent != null) {
            if (intent.hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
                bluetoothBean = intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as BluetoothBean
            }

            if (intent.hasExtra("request_code")) {
                requestCode = intent.getIntExtra("request_code", 0)
            }

        }
    }

}
