/*
 * Shows a one-button note saying the lock is already bound. showDialog stores the listener and
 * shows the dialog. Any dismissal, whether from the button or otherwise, calls the listener's
 * onDismiss.
 */
package com.pg.smartlocker.view.dialog

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.ui.fragment.dialog.CommonDialogFragment
import com.quarinor.smartlock.pro.R

/** Tells the user that the scanned lock is already bound; closing it tells the listener. */
class LockExistDialog : CommonDialogFragment() {

    interface LockExistDialogListener {
        fun onDismiss()
    }

    private var listener: LockExistDialogListener? = null

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.note, text(R.string.lock_exist), R.string.ok)
    }

    fun showDialog(manager: FragmentManager, listener: LockExistDialogListener) {
        this.listener = listener
        show(manager)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
        // Cleared after the call so a later dismiss cannot reach the screen again and the fragment
        // no longer holds it.
        listener = null
    }

    companion object {
        @JvmStatic
        fun newInstance() = LockExistDialog()
    }
}
