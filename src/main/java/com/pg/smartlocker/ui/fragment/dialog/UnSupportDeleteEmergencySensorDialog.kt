package com.pg.smartlocker.ui.fragment.dialog

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Notice that the sensor is an emergency fingerprint; closing it runs the screen's callback
 * (which goes on to the normal delete confirmation).
 */
class UnSupportDeleteEmergencySensorDialog : CommonDialogFragment() {

    private var onClosed: (() -> Unit)? = null

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.note, text(R.string.dialog_emergency_sensor_content), R.string.got_it)
    }

    fun showDialog(manager: FragmentManager, onClosed: () -> Unit) {
        this.onClosed = onClosed
        show(manager)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClosed?.invoke()
        onClosed = null
    }

    companion object {
        @JvmStatic
        fun newInstance() = UnSupportDeleteEmergencySensorDialog()
    }
}
