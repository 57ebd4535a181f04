/*
 * Shows the first step of adding a hub: the user either goes on to connect a hub they own or opens
 * a link to buy one. The request code from the intent is passed on to HubNoteActivity unchanged.
 * When the bluetoothBean inherited from the base class is present, it selects the HubNoteActivity
 * starter that carries the lock, and its lock type is added to the analytics events.
 */
package com.pg.smartlocker.ui.activity.hub

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.common.lazyFindView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util

class HubGuideActivity : BaseBindLockActivity() {

    private val connectNowLayoutLazy = lazyFindView<RelativeLayout>(R.id.connect_now_layout)
    private val buyNewLayoutLazy = lazyFindView<RelativeLayout>(R.id.buy_new_layout)
    private val noHubViewLazy = lazy { findViewById<TextView>(R.id.activity_hub_guide_no_hub) }

    private val connectNowLayout by connectNowLayoutLazy
    private val buyNewLayout by buyNewLayoutLazy
    private val noHubView by noHubViewLazy

    /**
     * Stays 0 when the intent has no request code; it is only forwarded, never used here to start
     * an activity for a result.
     */
    private var requestCode = 0

    companion object {

        /**
         * Both starters write under the same key that readRequestCode reads; startWithBluetooth
         * also adds the bean under BluetoothBean.EXTRA_BLUETOOTH.
         */
        fun start(context: Context, requestCode: Int) {
            val param = Intent()
            param.setClass(context, HubGuideActivity::class.java)
            param.putExtra("extra_request_code", requestCode)
            context.startActivity(param)
        }

        fun startWithBluetooth(context: Context, requestCode: Int, bluetoothBean: BluetoothBean) {
            val param = Intent()
            param.setClass(context, HubGuideActivity::class.java)
            param.putExtra("extra_request_code", requestCode)
            param.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(param)
        }

        /** Same as startWithBluetooth (the form the lock settings call). */
        fun start(context: Context, requestCode: Int, bluetoothBean: BluetoothBean) =
            startWithBluetooth(context, requestCode, bluetoothBean)

    }

    override fun findViews(v: View?) {
        applyStatusBarStyle(false, UIUtil.getColorResources(R.color.color_white), 1)
        setClickListeners(this, connectNowLayout, buyNewLayout)
    }

    override fun getLayoutId() = R.layout.activity_hub_guide

    override fun initData(context: Context?) {
        super.initData(context)
        registerFinishReceiver("action_finish_activity_add_hub")
        // Runs after super.initData, so the request code is ready before any click can forward it.
        readRequestCode()
        val hubLinkNumber = LockerConfig.getHubDiscode()
        // Fills the format argument of the buy-now text with the value from
        // LockerConfig.getHubDiscode.
        noHubView.text = String.format(getString(R.string.hub_guide_buy_now), hubLinkNumber)
    }

    private fun readRequestCode() {
        if (intent != null && intent.hasExtra("extra_request_code")) {
            requestCode = intent.getIntExtra("extra_request_code", 0)
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.connect_now_layout -> {
                LogUtils.log(R.string.hub_guide)
                // Copied to a local val so the null check holds for the calls below, since a
                // property inherited from another class cannot be smart-cast.
                val bean = bluetoothBean
                if (bean != null) {
                    AnalyticsManager.getInstance().logEvent("S_AddHub", "clickNoHub", "${bean.lockType}")
                    HubNoteActivity.startWithBluetooth(this@HubGuideActivity, requestCode, bean)
                } else {
                    HubNoteActivity.start(this@HubGuideActivity, requestCode)
                }
            }
            R.id.buy_new_layout -> {
                LogUtils.log(R.string.buy_hub)
                // Analytics is logged only when a bean exists, but the buy link opens either way.
                bluetoothBean?.run {
                    AnalyticsManager.getInstance().logEvent("S_AddHub", "clickBuyHub", "$lockType")
                }
                Util.openLink(LockerConfig.getBuyHubLink(), this)
            }
        }
    }
}
