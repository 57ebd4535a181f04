package com.pg.smartlocker.ui.fragment.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Warns that the user picked for multi-user authentication is the same user that starts it;
 * confirming keeps the choice (runs the screen's callback), cancel lets the user pick again.
 */
class MultiAuthSameUserDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.note, text(R.string.dialog_multi_auth_same_user_content),
            R.string.confirm, R.string.cancel)
    }

    fun showDialog(manager: FragmentManager, onConfirm: () -> Unit) {
        confirmAction = onConfirm
        show(manager)
    }

    companion object {
        @JvmStatic
        fun newInstance() = MultiAuthSameUserDialog()
    }
}
