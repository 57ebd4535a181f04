/*
 * Last step of a locksmith's installation order: sums up what was done on the order (the room,
 * the lock, the lock check and whether the order's lock settings were applied) and submits the
 * order for review (order state REVIEW, via LocksmithUtil). When the server has answered the
 * installation screens are closed.
 */
package com.pg.smartlocker.ui.activity.obm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.bean.obm.OrderLockSettingModel
import com.pg.smartlocker.data.bean.obm.OrderState
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.CoreActivity
import com.pg.smartlocker.utils.LocksmithUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import com.quarinor.smartlock.pro.R

class LocksmithUploadInfoActivity : CoreActivity() {

    override fun getLayoutId(): Int = R.layout.activity_locksmith_upload_info

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.locksmith_upload_submit))
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.locksmith_upload_title)
        registerFinishReceiver("action_finish_activity")
        val order = LocksmithUtil.getOrder()
        // Uses the same lock choice as the check step: the job's bound lock first, then the
        // order's.
        val lock = LocksmithUtil.getLocksmithBean()?.bluetoothBean ?: order?.bluetoothBean
        findViewById<TextView>(R.id.locksmith_upload_room).text = order?.let {
            // Joins only the non-empty parts. For example, property "A", room "101" and no address
            // give "A, 101".
            listOf(it.propertyName, it.roomName, it.address.orEmpty()).filter { s -> s.isNotEmpty() }.joinToString(", ")
        } ?: ""
        findViewById<TextView>(R.id.locksmith_upload_lock).text = lock?.lockName ?: ""
        // Uses the same wording as the check screen. When the order has no check, the no-check
        // text is shown instead.
        findViewById<TextView>(R.id.locksmith_upload_detection).text = order?.orderDetection?.let {
            Util.getString(
                R.string.locksmith_check_result,
                it.electricity,
                getString(it.lockState.resId),
                getString(if (it.isAbnormal()) R.string.locksmith_check_abnormal else R.string.locksmith_check_normal)
            )
        } ?: getString(R.string.locksmith_upload_no_check)
        // False when there is no order. Otherwise it follows what LockerConfig has recorded for
        // this order id.
        val settingSet = order != null && LockerConfig.isLocksmithLockSetting(order.orderId)
        findViewById<TextView>(R.id.locksmith_upload_setting).apply {
            text = OrderLockSettingModel.getLockSettingStatus(settingSet)
            setTextColor(OrderLockSettingModel.getLockSettingStatusColor(settingSet))
        }
    }

    private fun submit() {
        val lock = LocksmithUtil.getLocksmithBean()?.bluetoothBean ?: LocksmithUtil.getOrder()?.bluetoothBean
        // Submitting needs the locksmith bean. Without it nothing is sent and a toast is shown.
        if (LocksmithUtil.getLocksmithBean() == null) {
            UIUtil.showToast(R.string.order_lock_not_found)
            return
        }
        // Loading stays up until the update callback runs.
        showLoading()
        // Moves the order to the REVIEW state for this lock's uuid, with "upload info" as the
        // note.
        LocksmithUtil.updateDeviceStatus(lock?.uuid, OrderState.REVIEW.value, "upload info") {
            hideLoading()
            // Every installation screen shown here registers for this action, so the broadcast
            // closes all of them, not just this one.
            IntentConfig.sendBroadcast("action_finish_activity")
            finish()
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.locksmith_upload_submit) {
            submit()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LocksmithUploadInfoActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
