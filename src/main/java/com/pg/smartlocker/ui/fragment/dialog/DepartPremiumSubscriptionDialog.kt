package com.pg.smartlocker.ui.fragment.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Tells the user that departments for access users are a premium subscription feature.
 * It only informs: closing it runs the screen's callback, if one was passed; nothing is unlocked.
 */
class DepartPremiumSubscriptionDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.dialog_premium_title, text(R.string.dialog_premium_department_content),
            R.string.got_it)
    }

    companion object {
        @JvmStatic
        fun newInstance() = DepartPremiumSubscriptionDialog()
    }
}
