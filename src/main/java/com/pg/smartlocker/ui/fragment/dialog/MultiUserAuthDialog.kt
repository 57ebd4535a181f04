package com.pg.smartlocker.ui.fragment.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Confirms a multi-user authentication pair. [showDialog]'s first callback gets the dialog once
 * its views exist, to set the message naming both users; confirming runs the second.
 */
class MultiUserAuthDialog : CommonDialogFragment() {

    private var onCreated: ((MultiUserAuthDialog) -> Unit)? = null

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.multiple_user_open_door, text(R.string.multi_auth_user_dialog_message),
            R.string.confirm, R.string.cancel)
        onCreated?.invoke(this)
    }

    fun setMessage(message: CharSequence?) {
        views?.let { DialogViews.setText(it.contentView, message) }
    }

    fun showDialog(manager: FragmentManager, onCreated: (MultiUserAuthDialog) -> Unit, onConfirm: () -> Unit) {
        this.onCreated = onCreated
        confirmAction = onConfirm
        show(manager)
    }

    companion object {
        @JvmStatic
        fun newInstance() = MultiUserAuthDialog()
    }
}
