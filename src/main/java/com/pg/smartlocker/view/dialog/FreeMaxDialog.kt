package com.pg.smartlocker.view.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.ui.fragment.dialog.CommonDialogFragment
import com.quarinor.smartlock.pro.R

/**
 * Tells the user that the free plan's limit is reached; the message (with the limit) comes from
 * the screen. It only informs: its button closes it, nothing is unlocked.
 */
class FreeMaxDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.dialog_premium_title, arguments?.getCharSequence(ARG_CONTENT),
            R.string.got_it)
    }

    fun display(manager: FragmentManager) = show(manager)

    companion object {
        private const val ARG_CONTENT = "content"

        @JvmStatic
        fun newInstance(content: CharSequence?) = FreeMaxDialog().apply {
            arguments = android.os.Bundle().apply { putCharSequence(ARG_CONTENT, content) }
        }
    }
}
