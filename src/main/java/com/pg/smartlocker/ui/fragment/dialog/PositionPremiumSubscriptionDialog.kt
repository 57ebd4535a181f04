package com.pg.smartlocker.ui.fragment.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Tells the user that positions for access users are a premium subscription feature.
 * It only informs: closing it runs the screen's callback, if one was passed; nothing is unlocked.
 */
class PositionPremiumSubscriptionDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.dialog_premium_title, text(R.string.dialog_premium_position_content),
            R.string.got_it)
    }

    companion object {
        @JvmStatic
        fun newInstance() = PositionPremiumSubscriptionDialog()
    }
}
