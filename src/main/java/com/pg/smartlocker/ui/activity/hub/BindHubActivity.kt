/*
 * Shows the introductory screen for adding a hub and offers two routes: continue setup with a
 * known hub, or add a hub by scanning a code. readIntentExtras fills hubId and the inherited
 * bluetoothBean before initData uses them. A stored red/green state version for the hub picks
 * which instruction text and icon appear. onClick then sends PGH260 hubs to the inherited
 * configureHub, sends other hubs to AddHubActivity, and sends the add button to
 * ScannerHubCodeActivity.
 */
package com.pg.smartlocker.ui.activity.hub

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.DeviceManager
import com.pg.smartlocker.common.lazyFindView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.extra.ScannerHubCodeRequest
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.activity.matter.BaseConfiguratorHubActivity
import com.pg.smartlocker.utils.TextViewUtils
import com.pg.smartlocker.utils.UIUtil

class BindHubActivity : BaseConfiguratorHubActivity() {

    var hubId: String? = null

    private fun readIntentExtras() {
        intent?.apply {
            if (hasExtra("extra_key_hub_id")) {
                hubId = getStringExtra("extra_key_hub_id")
            }
            if (hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
                // The extra is cast straight to BluetoothBean, so whatever is stored under
                // EXTRA_BLUETOOTH must be that type.
                bluetoothBean = getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as BluetoothBean
            }
        }
    }

    val bindHubAddView by lazyFindView<TextView>(R.id.tv_bind_hub_add)
    val continueSetHubView by lazyFindView<TextView>(R.id.tv_continue_set_hub)
    private val tips1View by lazyFindView<TextView>(R.id.tv_tips1)
    private val tips2View by lazyFindView<TextView>(R.id.tv_tips2)
    private val imageView by lazyFindView<TextView>(R.id.imageView)

    override fun findViews(v: View?) {
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        // Both views report to this activity's onClick, which tells them apart by view id.
        setClickListeners(this, bindHubAddView, continueSetHubView)
    }

    override fun initData(context: Context?) {
        // Must run first, because hubId is read a few lines below to choose the hub variant.
        readIntentExtras()

        setToolbarTitleRes(R.string.add_smart_lock_hub)
        // The other hub-adding screens register the same action string, so one broadcast of it can
        // close them together.
        registerFinishReceiver("action_finish_activity_add_hub")

        tips2View.text = TextViewUtils.getStyledText(R.string.bind_hub_tips2)

        // Any non-empty stored string picks the green branch; an empty string falls through to the
        // red/lamp branch.
        val latchLock = LockerConfig.getHubRedGreenStateVer(hubId).length > 0

        if (latchLock) {
            tips1View.text = TextViewUtils.getStyledText(R.string.bind_hub_green_tips1)
            imageView.text = getString(R.string.add_hub_green_tips)
            val drawable = resources.getDrawable(R.drawable.icon_hub_green, theme)

            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // icon would be zero-sized and invisible.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            imageView.setCompoundDrawables(null, drawable, null, null)
        } else {
            tips1View.text = TextViewUtils.getStyledText(R.string.bind_hub_red_tips1)
            val drawable = resources.getDrawable(R.drawable.icon_hub_lamp, theme)
            imageView.text = getString(R.string.add_hub_tips)

            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            imageView.setCompoundDrawables(null, drawable, null, null)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_hub
    }

    override fun onClick(v: View) {
        // The base class handles the click first, then this screen acts on its own two view ids.
        super.onClick(v)
        when (v.id) {
            R.id.tv_continue_set_hub -> {
                // Inside apply, this is the hub id string. When hubId is null the tap does
                // nothing.
                hubId?.apply {
                    // PGH260 hubs are configured in place; any other hub id goes to AddHubActivity
                    // together with the lock's bean.
                    if (DeviceManager.isPgh260Hub(this)) {
                        configureHub(this)
                    } else {
                        AddHubActivity.start(this@BindHubActivity, bluetoothBean, this)
                    }
                }
            }

            R.id.tv_bind_hub_add -> {
                // With no bluetoothBean the add button does nothing; otherwise the lock's bean
                // becomes a scan request.
                bluetoothBean?.apply {
                    val intent = ScannerHubCodeRequest.create(this)
                    ScannerHubCodeActivity.start(this@BindHubActivity, intent)
                }
            }
        }
    }

    companion object {
        /**
         * Only the lock bean is put in the intent, so a screen opened this way has no hub id.
         */
        fun start(context: Context, bluetoothBean: BluetoothBean) {

            val intent = Intent()
            intent.setClass(context, BindHubActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
