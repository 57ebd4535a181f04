/*
 * Fragment dialog offering the vision-light firmware upgrade. showDialog sets the caller's
 * Runnable as the confirm action and then shows the dialog, and "later" gets no action here.
 */
package com.pg.smartlocker.view.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.ui.fragment.dialog.CommonDialogFragment
import com.quarinor.smartlock.pro.R

/** Offers the firmware upgrade of the lock's vision light: "upgrade" runs the screen's action. */
class OtaVisionLightDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.dialog_upgrade_lock_title, text(R.string.dialog_ota_vision_light_content),
            R.string.dialog_upgrade, R.string.later)
    }

    fun showDialog(manager: FragmentManager, onUpgrade: Runnable) {
        confirmAction = { onUpgrade.run() }
        show(manager)
    }

    companion object {
        @JvmStatic
        fun newInstance() = OtaVisionLightDialog()
    }
}
