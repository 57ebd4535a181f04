/*
 * Shows a lock-not-found dialog and, on confirm, opens ScanAndConnectActivity with the given bean
 * so the user can scan and connect again. The dialog is built once and reused, and each show call
 * installs a new listener bound to that call's bean.
 */
package com.pg.smartlocker.common

import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.activity.bind.ScanAndConnectActivity
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog

/**
 * 设备状态检查：未找到锁时弹窗提示，可跳转重新扫描连接。
 */
class DeviceStateChecker(private val activity: FragmentActivity) {

    /**
     * Created on first access and reused for every later call, so the styling in createDialog runs
     * once per checker.
     */
    val dialog: ConfirmAndCancelDialog by lazy { createDialog() }

    private fun createDialog(): ConfirmAndCancelDialog {
        val myDialog = ConfirmAndCancelDialog(activity)
        val colorPrimary = ContextCompat.getColor(activity, R.color.colorPrimary)
        myDialog.setTitle(R.string.not_find_lock_title)
        myDialog.setContent(R.string.not_find_lock_content)
        myDialog.setConfirmText(R.string.not_find_lock_select)
        myDialog.setCancelText(R.string.cancel)
        myDialog.setConfirmTextColor(colorPrimary)
        myDialog.setCancelTextColor(colorPrimary)
        myDialog.setConfirmTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        myDialog.setCancelTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        return myDialog
    }

    /** 蓝牙名为空或包含 QUARINOR */
    fun isQuarinorBleName(bluetoothBean: BluetoothBean): Boolean {
        val bleName = bluetoothBean.bleName
        // A null or empty name counts as QUARINOR, and the match ignores case.
        return bleName.isNullOrEmpty() || bleName.contains("QUARINOR", true)
    }

    fun showDeviceNotFoundDialog(bluetoothBean: BluetoothBean) {
        // The activity checks come first, so the dialog is never built for a finishing or
        // destroyed activity. A dialog that is already visible is left as it is.
        if (activity.isFinishing || activity.isDestroyed || dialog.isShowing) return
        // Replacing the listener on each call makes confirm use the latest bean.
        dialog.setOnClickListener(object : ConfirmAndCancelDialog.OnClickListener {
            override fun onConfirm() {
                ScanAndConnectActivity.launchForBean(activity, 6, bluetoothBean)
            }

            override fun onCancel() {}
        })
        dialog.show()
    }

    companion object
}
