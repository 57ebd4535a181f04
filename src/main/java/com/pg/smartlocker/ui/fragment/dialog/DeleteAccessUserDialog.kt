/*
 * Both showDialog and the show overload store the deletion as the confirm action before showing,
 * so it is in place when the button is pressed. No cancel action is set, so cancel only closes the
 * dialog.
 */
package com.pg.smartlocker.ui.fragment.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/** Asks before an access user is deleted; the delete button runs the screen's deletion. */
class DeleteAccessUserDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.dialog_delete_access_user_title, text(R.string.dialog_delete_access_user_content),
            R.string.dialog_delete, R.string.cancel)
    }

    fun showDialog(manager: FragmentManager, onDelete: () -> Unit) {
        confirmAction = onDelete
        show(manager)
    }

    /**
     * Selected by its lambda parameter; a call with a String tag still goes to DialogFragment's
     * own show.
     */
    fun show(manager: FragmentManager, onDelete: () -> Unit) = showDialog(manager, onDelete)

    companion object {
        @JvmStatic
        fun newInstance() = DeleteAccessUserDialog()
    }
}
