package com.pg.smartlocker.ui.fragment.dialog

import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Offers the Bluetooth module firmware upgrade before the lock upgrade: "upgrade" runs
 * [setOnConfirm]'s action, "cancel" the other.
 */
class UpgradeBleDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        isCancelable = false
        bindTexts(views, R.string.note, text(R.string.dialog_upgrade_ble_content),
            R.string.dialog_upgrade, R.string.cancel)
    }

    fun setOnConfirm(action: () -> Unit) {
        confirmAction = action
    }

    fun setOnCancel(action: () -> Unit) {
        cancelAction = action
    }

    companion object {
        @JvmStatic
        fun newInstance() = UpgradeBleDialog()
    }
}
