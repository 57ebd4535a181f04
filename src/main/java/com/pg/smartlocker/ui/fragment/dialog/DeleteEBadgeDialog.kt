/*
 * bindTexts fills a title, a message and Delete/Cancel buttons. showDialog stores the deletion
 * before showing, and no cancel action is set, so cancel only closes.
 */
package com.pg.smartlocker.ui.fragment.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/** Asks before an eBadge is deleted; the delete button runs the screen's deletion. */
class DeleteEBadgeDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.share_ebadge_menu_item_delete, text(R.string.dialog_delete_ebadge_content),
            R.string.dialog_delete, R.string.cancel)
    }

    fun showDialog(manager: FragmentManager, onDelete: () -> Unit) {
        confirmAction = onDelete
        show(manager)
    }

    companion object {
        @JvmStatic
        fun newInstance() = DeleteEBadgeDialog()
    }
}
