package com.pg.smartlocker.ui.fragment.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Tells the user that the chosen setting (multiple verification, professional mode) needs a premium
 * subscription.
 * It only informs: closing it runs the screen's callback, if one was passed; nothing is unlocked.
 */
class PremiumSubscriptionDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.dialog_premium_title, text(R.string.dialog_premium_content),
            R.string.got_it)
    }

    /** Shows the notice; [onClosed] runs when it is closed by its button. */
    fun display(manager: FragmentManager, onClosed: () -> Unit) {
        confirmAction = onClosed
        cancelAction = onClosed
        show(manager)
    }

    fun show(manager: FragmentManager, onClosed: () -> Unit) = display(manager, onClosed)

    companion object {
        @JvmStatic
        fun newInstance() = PremiumSubscriptionDialog()
    }
}
