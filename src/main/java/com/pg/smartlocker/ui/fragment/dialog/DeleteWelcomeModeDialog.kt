package com.pg.smartlocker.ui.fragment.dialog

import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/** Asks before the selected welcome modes are deleted; confirm runs the screen's deletion. */
class DeleteWelcomeModeDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.note, text(R.string.dialog_delete_welcome_mode_content),
            R.string.dialog_delete, R.string.cancel)
    }

    fun setOnConfirmListener(listener: () -> Unit) {
        confirmAction = listener
    }

    companion object {
        @JvmStatic
        fun newInstance() = DeleteWelcomeModeDialog()
    }
}
