package com.pg.smartlocker.ui.fragment.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Before the first eBadge is issued on a lock, asks the user to set up the lock's eBadge random
 * code; continuing runs the screen's issuing step.
 */
class SetupEBadgeRandomDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.note, text(R.string.dialog_setup_ebadge_random_content),
            R.string.dialog_continue, R.string.cancel)
    }

    fun showDialog(manager: FragmentManager, onContinue: () -> Unit) {
        confirmAction = onContinue
        show(manager)
    }

    fun display(manager: FragmentManager, onContinue: () -> Unit) = showDialog(manager, onContinue)

    fun showWithCallback(manager: FragmentManager, onContinue: () -> Unit) = showDialog(manager, onContinue)

    /** Named INSTANCE so that Java callers reach newInstance as SetupEBadgeRandomDialog.INSTANCE.newInstance(). */
    companion object INSTANCE {
        @JvmStatic
        fun newInstance() = SetupEBadgeRandomDialog()
    }
}
