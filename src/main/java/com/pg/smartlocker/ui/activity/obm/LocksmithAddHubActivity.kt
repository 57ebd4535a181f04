/*
 * Step of a locksmith's installation order that still needs a hub: says so and opens the hub
 * set-up for the order's lock (the hub flow comes back to the lock check when it is done, see
 * ConnectHubSuccessActivity). Skip goes straight on to the lock check.
 */
package com.pg.smartlocker.ui.activity.obm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.activity.hub.HubGuideActivity
import com.pg.smartlocker.ui.base.CoreActivity
import com.pg.smartlocker.utils.LocksmithUtil
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

class LocksmithAddHubActivity : CoreActivity() {

    override fun getLayoutId(): Int = R.layout.activity_locksmith_add_hub

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.locksmith_add_hub), findViewById(R.id.locksmith_add_hub_skip))
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.obm_reason_hub)
        registerFinishReceiver("action_finish_activity")
        findViewById<TextView>(R.id.locksmith_add_hub_lock).text = orderLock()?.lockName ?: ""
    }

    /** The lock of the job: the one just bound, else the order's. */
    private fun orderLock(): BluetoothBean? =
        LocksmithUtil.getLocksmithBean()?.bluetoothBean ?: LocksmithUtil.getOrder()?.bluetoothBean

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.locksmith_add_hub -> {
                val bean = orderLock()
                if (bean == null) {
                    UIUtil.showToast(R.string.order_lock_not_found)
                    return
                }
                LocksmithUtil.getLocksmithBean()?.bluetoothBean = bean
                HubGuideActivity.startWithBluetooth(this, 0, bean)
            }
            R.id.locksmith_add_hub_skip -> {
                LocksmithCheckActivity.start(this)
                finish()
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LocksmithAddHubActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
