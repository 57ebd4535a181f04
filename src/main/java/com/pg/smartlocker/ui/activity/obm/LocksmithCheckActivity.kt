/*
 * Lock check (detection) of a locksmith's installation order: asks the order's lock for its
 * status over Bluetooth (connecting first when the lock is not linked) and shows the battery level
 * and whether the door is open; a low battery or an open door marks the check abnormal. The result
 * is kept on the order, and Next goes on to the order's lock settings when the order asks for any
 * that are not set yet, else to the final upload step.
 */
package com.pg.smartlocker.ui.activity.obm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.bean.obm.DoorState
import com.pg.smartlocker.data.bean.obm.OrderDetection
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd
import com.pg.smartlocker.ui.base.CoreActivity
import com.pg.smartlocker.utils.LocksmithUtil
import com.pg.smartlocker.utils.ScanAndConnectUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import com.quarinor.smartlock.pro.R

/**
 * Shows the latest check for the order and lets the locksmith move on only once there is a check
 * to keep.
 */
class LocksmithCheckActivity : CoreActivity() {

    /**
     * Built with this screen. It is used only to connect to the lock when a status query fails
     * because the lock is not linked.
     */
    private val scanUtil = ScanAndConnectUtil(this)

    /**
     * Starts from the check already stored on the order and is replaced by each successful check.
     * Next proceeds only while this is non-null.
     */
    private var detection: OrderDetection? = null

    /**
     * Set in findViews. initData and showDetection both use it, so they rely on findViews having
     * run first.
     */
    private lateinit var resultTextView: TextView

    private lateinit var nextView: View

    override fun getLayoutId(): Int = R.layout.activity_locksmith_check

    override fun findViews(rootView: View?) {
        resultTextView = findViewById(R.id.locksmith_check_result)
        nextView = findViewById(R.id.locksmith_check_next)
        setClickListeners(this, findViewById(R.id.locksmith_check_start), nextView)
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.obm_reason_detection)
        registerFinishReceiver("action_finish_activity")
        detection = LocksmithUtil.getOrder()?.orderDetection
        // When the order has no earlier check, Next stays hidden until a check succeeds.
        detection?.let { showDetection(it) } ?: run { nextView.visibility = View.GONE }
    }

    /**
     * The lock bound during this job takes precedence over the lock on the order. Null when
     * neither has one.
     */
    private fun orderLock(): BluetoothBean? =
        LocksmithUtil.getLocksmithBean()?.bluetoothBean ?: LocksmithUtil.getOrder()?.bluetoothBean

    /**
     * retried is false from the Start button and true on the single repeat after connecting. A
     * second not-linked failure therefore ends in a toast instead of another connect.
     */
    private fun checkLock(retried: Boolean) {
        val bean = orderLock()
        if (bean == null) {
            UIUtil.showToast(R.string.order_lock_not_found)
            return
        }
        showLoading()
        val cmd = QueryLockStatusCmd()
        // Loading is hidden on every outcome except the connect-and-retry path, which keeps it
        // shown until the retry ends.
        CmdManager.getInstance().sendCmd(bean, cmd.getData(bean), 23, object : CmdManager.CmdListener {
            override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                // The reply has to be parsed before isSucess, power and doorSensorStatus are read.
                cmd.receCmd(data)
                hideLoading()
                if (!cmd.isSucess) {
                    UIUtil.showToast(R.string.try_again)
                    return
                }
                // Stamped with the current time. A true door-sensor status is recorded as OPENED
                // and false as CLOSED.
                val result = OrderDetection(
                    System.currentTimeMillis(),
                    cmd.power,
                    if (cmd.doorSensorStatus) DoorState.OPENED else DoorState.CLOSED
                )
                detection = result
                // Stored on the order so the upload step can show it. Without an order, only this
                // screen keeps the result.
                LocksmithUtil.getOrder()?.orderDetection = result
                showDetection(result)
            }

            override fun onFailure(exception: CmdException, from: Int) {
                // The lock is not linked yet: connect once, then ask again.
                if (!retried && (exception.errorCode == -4 ||
                        exception.errorMessage.contains("Mac is null", true))) {
                    scanUtil.scanAndConnect(bean, false, false) { code, message ->
                        if (code == 0) {
                            checkLock(true)
                        } else {
                            hideLoading()
                            // Shows the connect message when there is one, else the generic retry
                            // text.
                            UIUtil.showToast(message?.takeIf { it.isNotEmpty() } ?: getString(R.string.try_again))
                        }
                    }
                    // Returns without hiding loading, because the connect is still running.
                    return
                }
                hideLoading()
                UIUtil.showToast(R.string.try_again)
            }
        })
    }

    private fun showDetection(result: OrderDetection) {
        // Fills the result text with the battery level, the door-state text and whether the check
        // is normal or abnormal.
        resultTextView.text = Util.getString(
            R.string.locksmith_check_result,
            result.electricity,
            getString(result.lockState.resId),
            getString(if (result.isAbnormal()) R.string.locksmith_check_abnormal else R.string.locksmith_check_normal)
        )
        nextView.visibility = View.VISIBLE
    }

    private fun proceed() {
        val order = LocksmithUtil.getOrder()
        val config = order?.lockSettingConfig
        // The settings step opens only when there is an order and a config, the config needs
        // settings and the order still should apply them. Any other case goes to upload.
        if (order != null && config != null && config.isNeedLockSetting() && order.shouldLockSetting()) {
            OrderLockSettingActivity.start(this, orderLock(), config, order)
        } else {
            LocksmithUploadInfoActivity.start(this)
        }
        // Finished so that Back from the next step does not return to the check.
        finish()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.locksmith_check_start -> checkLock(false)
            // Taps on Next are ignored until a check result exists.
            R.id.locksmith_check_next -> if (detection != null) proceed()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LocksmithCheckActivity::class.java)
            // A context that is not an Activity has no task to start in, so a new task is
            // requested.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
