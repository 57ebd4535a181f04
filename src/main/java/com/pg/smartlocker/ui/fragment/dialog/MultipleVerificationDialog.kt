package com.pg.smartlocker.ui.fragment.dialog

import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Explains why a credential cannot be deleted: the user's multiple verification needs it.
 * Its button only closes it.
 */
class MultipleVerificationDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.multiple_verification_title,
            text(R.string.dialog_multiple_verification_content), R.string.got_it)
    }

    companion object {
        @JvmStatic
        fun newInstance() = MultipleVerificationDialog()
    }
}
