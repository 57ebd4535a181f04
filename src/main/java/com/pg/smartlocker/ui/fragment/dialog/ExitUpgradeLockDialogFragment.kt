package com.pg.smartlocker.ui.fragment.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Asks before the user leaves a lock upgrade under way; exit runs the screen's action (it
 * finishes the screen), cancel keeps the upgrade going.
 */
class ExitUpgradeLockDialogFragment : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.note, text(R.string.dialog_exit_upgrade_content),
            R.string.lock_info_exit, R.string.cancel)
    }

    fun showExitConfirm(manager: FragmentManager, onExit: () -> Unit) {
        confirmAction = onExit
        show(manager)
    }

    companion object {
        @JvmStatic
        fun newInstance() = ExitUpgradeLockDialogFragment()
    }
}
