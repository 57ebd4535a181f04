package com.pg.smartlocker.ui.fragment.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Shown when saving a new access user to the server failed: "save again" retries the save,
 * the other button keeps the user as a temporary one.
 */
class AccessUserFailedDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.dialog_access_user_failed_title, text(R.string.dialog_access_user_failed_content),
            R.string.dialog_access_user_failed_save_again, R.string.dialog_access_user_failed_use_temporary)
    }

    fun showDialog(manager: FragmentManager, onSaveAgain: () -> Unit, onUseTemporary: () -> Unit) {
        confirmAction = onSaveAgain
        cancelAction = onUseTemporary
        show(manager)
    }

    companion object {
        @JvmStatic
        fun newInstance() = AccessUserFailedDialog()
    }
}
