/*
 * The text setters write into the arguments bundle that newInstance creates, so they must run on
 * such an instance (requireArguments throws otherwise) and before the views are bound. Any value
 * left unset reads as 0: no title, no message, and no cancel button.
 */
package com.pg.smartlocker.ui.fragment.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.view.dialog.DialogViews

/**
 * Asks before a Seam lock is removed. The screen names title, message and buttons through the
 * chained setters; confirm runs its listener.
 */
class DeleteSeamLockDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        // For example, if only setTitleRes was called, the dialog shows that title, no message,
        // the default confirm text, and a single button.
        val a = requireArguments()
        bindTexts(views, a.getInt(ARG_TITLE), a.getInt(ARG_CONTENT).takeIf { it != 0 }?.let { text(it) },
            a.getInt(ARG_CONFIRM), a.getInt(ARG_CANCEL))
    }

    /**
     * Each setter returns this, so calls can be chained.
     */
    fun setTitleRes(resId: Int) = apply { requireArguments().putInt(ARG_TITLE, resId) }

    fun setContentRes(resId: Int) = apply { requireArguments().putInt(ARG_CONTENT, resId) }

    fun setConfirmRes(resId: Int) = apply { requireArguments().putInt(ARG_CONFIRM, resId) }

    fun setCancelRes(resId: Int) = apply { requireArguments().putInt(ARG_CANCEL, resId) }

    fun setOnConfirmListener(listener: () -> Unit) = apply { confirmAction = listener }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_CONTENT = "content"
        private const val ARG_CONFIRM = "confirm"
        private const val ARG_CANCEL = "cancel"

        @JvmStatic
        fun newInstance() = DeleteSeamLockDialog().apply {
            // Confirm defaults to R.string.confirm, so an unset confirm text never reaches setText
            // as 0.
            arguments = args(ARG_CONFIRM to com.quarinor.smartlock.pro.R.string.confirm)
        }
    }
}
