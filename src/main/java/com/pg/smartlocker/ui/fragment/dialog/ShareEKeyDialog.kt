/*
 * Shows a created credential's title and text, both read from the arguments built in newInstance.
 * The share button sends that text through a system chooser. The close callback from showDialog or
 * show is kept in a field, fired from onDismiss and then cleared.
 */
package com.pg.smartlocker.ui.fragment.dialog

import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Shows the key, passcode or eBadge text just created and offers to share it through the
 * system share sheet. Closing it in any way runs the screen's callback (it finishes the screen).
 */
class ShareEKeyDialog : CommonDialogFragment() {

    /**
     * Held only in this field, not in the arguments, and used only for the share subject.
     */
    private var accessUser: AccessUser? = null
    private var onClosed: (() -> Unit)? = null

    override fun onBindViews(views: DialogViews) {
        val a = requireArguments()
        DialogViews.setText(views.titleView, a.getString(ARG_TITLE))
        DialogViews.setText(views.contentView, a.getString(ARG_CONTENT))
        views.confirmButton.setText(R.string.share_btn)
        views.cancelButton.setText(R.string.done)
    }

    override fun onConfirmClick() {
        // Without arguments there is nothing to share, so the tap does nothing.
        val a = arguments ?: return
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // A name such as "Guest 1" becomes the subject; a null or empty name falls back to the
            // title argument.
            putExtra(Intent.EXTRA_SUBJECT, accessUser?.name?.takeIf { it.isNotEmpty() } ?: a.getString(ARG_TITLE))
            putExtra(Intent.EXTRA_TEXT, a.getString(ARG_CONTENT))
        }
        // The flag set in newInstance picks the chooser title; it defaults to false, which gives
        // the eKey title.
        val titleRes = if (a.getBoolean(ARG_EBADGE)) R.string.dialog_share_e_badge else R.string.dialog_share_e_key
        val title = getString(titleRes)
        startActivity(Intent.createChooser(send, title))
    }

    fun showDialog(manager: FragmentManager, onClosed: () -> Unit) {
        this.onClosed = onClosed
        show(manager)
    }

    fun show(manager: FragmentManager, onClosed: () -> Unit) = showDialog(manager, onClosed)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClosed?.invoke()
        // Clearing it after the call keeps a second onDismiss from running the callback twice.
        onClosed = null
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_CONTENT = "content"
        private const val ARG_EBADGE = "ebadge"

        @JvmStatic
        @JvmOverloads
        fun newInstance(accessUser: AccessUser?, title: String?, content: String?, isEBadge: Boolean = false) =
            ShareEKeyDialog().apply {
                this.accessUser = accessUser
                arguments = args(ARG_TITLE to title, ARG_CONTENT to content, ARG_EBADGE to isEBadge)
            }
    }
}
