/*
 * Dialogs and system requests of the locksmith's binding screens: turning Bluetooth on, the
 * Bluetooth permissions, the retry question after a failed bind, and the master-code help when the
 * lock refuses its initial code.
 */
package com.pg.smartlocker.utils

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.pg.common.util.BleUtil
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog
import com.pg.smartlocker.view.dialog.InputMasterCodeDialog
import com.permissionx.guolindev.PermissionX
import com.quarinor.smartlock.pro.R

object LocksmithUiUtil {

    fun requestEnableBle(launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
    }

    /** Asks for the Bluetooth permissions; [onGranted] runs only when all are given. */
    fun requestBlePermission(activity: FragmentActivity, onGranted: () -> Unit) {
        PermissionX.init(activity)
            .permissions(BleUtil.blePermissions())
            .request { allGranted, _, _ ->
                if (allGranted) onGranted() else UIUtil.showToast(R.string.permission_denied)
            }
    }

    /** "Try again?" after a failed bind: confirm runs [onRetry], cancel runs [onCancel]. */
    fun showRetryDialog(activity: FragmentActivity, onRetry: () -> Unit, onCancel: (() -> Unit)? = null) {
        if (activity.isFinishing) return
        val dialog = ConfirmAndCancelDialog(activity)
        dialog.setTitle(R.string.connect_fail)
        dialog.setContent(R.string.try_again)
        dialog.setConfirmText(R.string.retry)
        dialog.setCancelText(R.string.cancel)
        dialog.setOnDialogClickListener(object : ConfirmAndCancelDialog.OnClickListener {
            override fun onConfirm() = onRetry()
            override fun onCancel() {
                onCancel?.invoke()
            }
        })
        dialog.show()
    }

    /**
     * The lock refused the initial code: explains how to find it; the button ([listener]) tries
     * again, and closing the dialog any other way runs [onDismiss].
     */
    fun showMasterCodeDialog(activity: FragmentActivity, listener: InputMasterCodeDialog.OnButtonClickListener, onDismiss: () -> Unit) {
        if (activity.isFinishing) return
        val dialog = InputMasterCodeDialog(activity)
        var retried = false
        dialog.setItems(listOf(R.string.dialog_input_master_code_title, R.string.dialog_input_master_code_inital_error_content))
        dialog.setButtonText(UIUtil.getString(R.string.dialog_input_master_code_inital_error_button))
        dialog.setOnDismissListener { if (!retried) onDismiss() }
        dialog.show { view ->
            retried = true
            listener.onClick(view)
        }
    }
}
