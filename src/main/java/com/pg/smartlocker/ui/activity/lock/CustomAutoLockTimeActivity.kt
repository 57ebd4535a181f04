/*
 * Lets the user type an auto-lock delay of their own (in seconds, 1 to 255, as the lock takes one
 * byte) when the fixed choices do not fit. sendAutoLockTime is shared with
 * AutoLockTimeSettingsActivity: it sends the delayed-lock type (2) with the delay to the lock and,
 * on success, stores it for the lock like the lock settings screen does and backs the lock up.
 */
package com.pg.smartlocker.ui.activity.lock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.AccountBackupResponse
import com.pg.smartlocker.data.bean.BackupLockBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.SetLockTypeCmd
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

/**
 * Screen for a custom auto-lock delay: Save reads the seconds, checks them, hands them to
 * sendAutoLockTime, and closes with RESULT_OK only after the lock accepts them.
 */
class CustomAutoLockTimeActivity : BaseBluetoothActivity() {

    /**
     * Looked up on first use, which is the first Save tap, since nothing else reads the field.
     */
    private val secondsView: EditText by lazy { findViewById(R.id.custom_auto_lock_time_seconds) }

    override fun getLayoutId(): Int = R.layout.activity_custom_auto_lock_time

    override fun findViews(rootView: View?) {
        // Only the Save button is registered, yet onClick still checks the id because
        // super.onClick also runs for it.
        setClickListeners(this, findViewById(R.id.custom_auto_lock_time_save))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.custom_auto_lock_time_title)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id != R.id.custom_auto_lock_time_save) return
        // With no lock attached, Save does nothing and shows no message.
        val bean = bluetoothBean ?: return
        // toIntOrNull gives null for empty text, letters, or digits too large for Int, so all of
        // these reach the range toast. For example, " 30 " becomes 30 and is sent, while "0" and
        // "256" are rejected.
        val seconds = secondsView.text.toString().trim().toIntOrNull()
        if (seconds == null || seconds < 1 || seconds > 255) {
            UIUtil.showToast(R.string.custom_auto_lock_time_range)
            return
        }
        // The block runs only when the lock confirms. On a failed send the screen stays open with
        // the typed value, so the user can retry.
        sendAutoLockTime(bean, seconds) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    object LAUNCHER {
        @JvmStatic
        fun launch(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, CustomAutoLockTimeActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on
            // Android.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}

/** Sends delayed locking after [seconds] to the lock; [onSuccess] runs once the lock took it. */
fun BaseBluetoothActivity.sendAutoLockTime(bean: BluetoothBean, seconds: Int, onSuccess: () -> Unit) {
    // One command object both builds the outgoing bytes and parses the reply, so receCmd and
    // isSucess read back what getData prepared.
    val cmd = SetLockTypeCmd()
    // The dialog is dismissed in both onSuccess and onFailure, so every outcome closes it.
    showConnectingDialog()
    CmdManager.getInstance().sendCmd(bean, cmd.getData(bean, 2, seconds), 24, object : CmdManager.CmdListener {
        override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
            cmd.receCmd(data)
            dismissBleDialog()
            // A reply that parses as failed changes nothing locally and does not call onSuccess.
            if (!cmd.isSucess) {
                UIUtil.showToast(R.string.set_failure)
                return
            }
            // Local records are written only after the lock has accepted the delay, so app and
            // lock agree: the bean, per-lock type 2, history, current value and the enabled flag,
            // then the bean is persisted.
            bean.setAutoLockTime(seconds)
            LockerConfig.saveLockSettingType(bean.uuid, 2)
            LockerConfig.saveAutoLockHistory(bean.uuid, seconds.toString())
            LockerConfig.saveAutoLock(bean.uuid, seconds.toString())
            LockerConfig.setAutoLockStatus(bean.uuid, true)
            LockerManager.update(bean)
            // The backup runs asynchronously. onSuccess below does not wait for it, so the screen
            // may finish first while these callbacks still update the bean's backup flag.
            PGNetManager.getInstance().updateDevice(BackupLockBean.getBackupLockBean(bean))
                .subscribe(object : BaseSubscriber<AccountBackupResponse>() {
                    override fun onNext(response: AccountBackupResponse) {
                        super.onNext(response)
                        // The bean's backup flag follows the server's answer, and the bean is
                        // persisted again.
                        bean.setIsBackups(response.isSucess)
                        LockerManager.update(bean)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A network error marks the lock as not backed up, so the flag never stays
                        // true after a failed upload.
                        bean.setIsBackups(false)
                        LockerManager.update(bean)
                    }
                })
            onSuccess()
        }

        // No local setting is changed when the command itself fails.
        override fun onFailure(exception: CmdException?, from: Int) {
            dismissBleDialog()
            UIUtil.showToast(R.string.set_failure)
        }
    })
}
