/*
 * Handles the seam-lock confirm dialog: confirming opens the seam profile setup screen and
 * cancelling does nothing. The activity field must be assigned before onConfirm runs, or the
 * lateinit access throws.
 */
package com.pg.smartlocker.ui.fragment

import androidx.fragment.app.FragmentActivity
import com.pg.smartlocker.ui.activity.bind.SeamSetProfileActivity
import com.pg.smartlocker.view.dialog.ConfirmAndCancel6Dialog

class SeamLockDialogClickListener: ConfirmAndCancel6Dialog.OnClickListener {
    lateinit var activity: FragmentActivity

    override fun onConfirm() {
        SeamSetProfileActivity.start(activity)
    }

    override fun onCancel() {
        /* ignore */
    }
}
