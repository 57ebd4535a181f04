package com.pg.smartlocker.ui.fragment.dialog

import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/** One-time notice on the home screen about the move of the user's data to this app version. */
class MigrationGuideDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.dialog_migration_guide_title, text(R.string.dialog_migration_guide_content),
            R.string.got_it)
        // Shown once: marked as soon as the user has seen it.
        LockerConfig.setMigrationDialogShown(true)
    }

    companion object {
        @JvmStatic
        fun shouldShow(): Boolean = !LockerConfig.isMigrationDialogShown()

        @JvmStatic
        fun newInstance() = MigrationGuideDialog()
    }
}
