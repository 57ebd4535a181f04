/*
 * Fragment dialog for adding another fingerprint. showDialog stores the listener's two methods as
 * the confirm and cancel actions and then shows the dialog.
 */
package com.pg.smartlocker.view.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.ui.fragment.dialog.CommonDialogFragment
import com.quarinor.smartlock.pro.R

/**
 * After a fingerprint was saved, asks whether to add another one: confirm starts the next
 * enrolment, cancel finishes.
 */
class MultiSensorDialog : CommonDialogFragment() {

    interface MultiSensorDialogListener {
        fun onConfirm()

        fun onCancel()
    }

    override fun onBindViews(views: DialogViews) {
        // Back presses and outside touches cannot close it, so only one of the two buttons can end
        // it.
        isCancelable = false
        bindTexts(views, R.string.note, text(R.string.dialog_multi_sensor_content),
            R.string.dialog_multi_sensor_add, R.string.done)
    }

    fun showDialog(manager: FragmentManager, listener: MultiSensorDialogListener) {
        confirmAction = { listener.onConfirm() }
        cancelAction = { listener.onCancel() }
        show(manager)
    }

    companion object {
        @JvmStatic
        fun newInstance() = MultiSensorDialog()
    }
}
