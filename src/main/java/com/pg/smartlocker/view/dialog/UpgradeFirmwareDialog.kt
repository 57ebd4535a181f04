package com.pg.smartlocker.view.dialog

import android.content.Context
import android.view.View
import com.quarinor.smartlock.pro.R

/**
 * Before a hub is bound, tells the user that its firmware must be upgraded first: "upgrade"
 * and "cancel" close it and tell the listener.
 */
class UpgradeFirmwareDialog(context: Context) : CommonDialog(context) {

    interface OnButtonClickListener {
        fun onUpgradeClick(v: View)

        fun onCancelClick(v: View)
    }

    private var listener: OnButtonClickListener? = null

    init {
        setTitle(R.string.note)
        setContent(R.string.dialog_upgrade_firmware_content)
        setConfirmText(R.string.dialog_upgrade)
        setCancelText(R.string.cancel)
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener?) {
        this.listener = listener
    }

    override fun onConfirmClick() {
        listener?.onUpgradeClick(views.confirmButton)
    }

    override fun onCancelClick() {
        listener?.onCancelClick(views.cancelButton)
    }
}
