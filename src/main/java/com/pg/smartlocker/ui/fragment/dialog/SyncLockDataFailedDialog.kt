/*
 * Shows a prompt after a failed lock data sync. The actions stored in show hand control back to
 * the screen through the base class button actions.
 */
package com.pg.smartlocker.ui.fragment.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/** Syncing the lock's data failed: retry runs [onRetry], cancel runs [onFailed]. */
class SyncLockDataFailedDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        // Back key and outside taps are ignored, so the dialog closes only through its two
        // buttons.
        isCancelable = false
        bindTexts(views, R.string.note, text(R.string.dialog_sync_lock_data_failed_content),
            R.string.retry, R.string.cancel)
    }

    fun show(manager: FragmentManager, onRetry: () -> Unit, onFailed: () -> Unit) {
        confirmAction = onRetry
        cancelAction = onFailed
        show(manager)
    }

    companion object {
        @JvmStatic
        fun newInstance() = SyncLockDataFailedDialog()
    }
}
