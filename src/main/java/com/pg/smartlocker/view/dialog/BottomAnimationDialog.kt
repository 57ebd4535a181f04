package com.pg.smartlocker.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import com.quarinor.smartlock.pro.R

/**
 * Bottom sheet that slides in: a title, a message, a tip line, a primary button ("understand")
 * and a secondary link ("learn more"). Either button closes it and tells the listener.
 */
open class BottomAnimationDialog(context: Context) : CommonDialog(context) {

    interface OnClickListener {
        fun onPrimaryClick()

        fun onSecondaryClick()
    }

    private var listener: OnClickListener? = null
    private var onClose: (() -> Unit)? = null

    init {
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialogEndAnimation)
        views.setCancelVisible(false)
        setOnDismissListener { onClose?.invoke() }
    }

    fun setDialogTitle(titleId: Int) = setTitle(titleId)

    fun setUnderstandText(textId: Int) = setConfirmText(textId)

    /** Shows the secondary link with this text. */
    fun showMoreText(textId: Int) {
        views.cancelButton.setText(textId)
        views.setCancelVisible(true)
    }

    fun showTipText(textId: Int) = DialogViews.setText(views.noteView, context.getText(textId))

    fun setListener(listener: OnClickListener?) {
        this.listener = listener
    }

    /** Runs whenever the dialog closes, by a button or otherwise. */
    fun setOnCloseListener(onClose: () -> Unit) {
        this.onClose = onClose
    }

    override fun onConfirmClick() {
        listener?.onPrimaryClick()
    }

    override fun onCancelClick() {
        listener?.onSecondaryClick()
    }

    protected fun hideButtons() {
        views.buttonRow.visibility = View.GONE
    }
}
