/*
 * Shows a note about family mode with confirm and cancel buttons. The back key and outside touches
 * cannot close it. showDialog turns the listener's two methods into the base class's confirm and
 * cancel actions before showing, so the listener must be passed there.
 */
package com.pg.smartlocker.view.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.ui.fragment.dialog.CommonDialogFragment
import com.quarinor.smartlock.pro.R

/** Explains family mode before it is turned on: confirm turns it on, cancel leaves it off. */
class FamilyModeNoteDialog : CommonDialogFragment() {

    interface FamilyModeNoteDialogListener {
        fun onConfirm()

        fun onCancel()
    }

    override fun onBindViews(views: DialogViews) {
        // With this false, a button is the only way for the user to close it, so the listener
        // hears a choice.
        isCancelable = false
        bindTexts(views, R.string.note, text(R.string.dialog_family_mode_note_content),
            R.string.confirm, R.string.cancel)
    }

    fun showDialog(manager: FragmentManager, listener: FamilyModeNoteDialogListener) {
        confirmAction = { listener.onConfirm() }
        cancelAction = { listener.onCancel() }
        show(manager)
    }

    companion object {
        @JvmStatic
        fun newInstance() = FamilyModeNoteDialog()
    }
}
