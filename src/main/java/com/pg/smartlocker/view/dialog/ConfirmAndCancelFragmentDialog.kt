/*
 * Holds the texts, colors and listeners in fields that may be set before showing, and onBindViews
 * copies them onto the shared dialog views. Button clicks go to the single OnClickListener, and a
 * dismiss reaches the screen's OnDismissListener after the fragment's own handling. showDialog
 * works only on an instance built with a FragmentManager.
 */
package com.pg.smartlocker.view.dialog

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.ui.fragment.dialog.CommonDialogFragment

/**
 * A question with a cancel and a confirm button, kept as a dialog fragment so that it survives
 * with its screen. The texts may be set before it is shown; they are applied when its views
 * exist. [showDialog] shows it on the fragment manager it was built with.
 */
class ConfirmAndCancelFragmentDialog() : CommonDialogFragment() {

    interface OnClickListener {
        fun onConfirm()

        fun onCancel()
    }

    /**
     * Null when the no-argument constructor is used, and then showDialog does nothing.
     */
    private var manager: FragmentManager? = null
    private var titleText: CharSequence? = null
    /**
     * Zero means unset: onBindViews leaves the layout's own text in place for any id still zero,
     * and the same holds for cancelRes and confirmRes.
     */
    private var contentRes = 0
    private var cancelRes = 0
    private var confirmRes = 0
    /**
     * Null keeps the layout's own button color; only a value set here is applied.
     */
    private var cancelColor: Int? = null
    private var confirmColor: Int? = null
    private var onClickListener: OnClickListener? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null

    constructor(manager: FragmentManager) : this() {
        this.manager = manager
    }

    fun setTitleText(title: CharSequence?) {
        titleText = title
    }

    fun setCancelOutside(cancel: Boolean) {
        isCancelable = cancel
    }

    fun setContentText(resId: Int) {
        contentRes = resId
    }

    fun setCancelText(resId: Int) {
        cancelRes = resId
    }

    fun setConfirmText(resId: Int) {
        confirmRes = resId
    }

    fun setCancelTextColor(color: Int) {
        cancelColor = color
    }

    fun setConfirmTextColor(color: Int) {
        confirmColor = color
    }

    fun setOnDialogClickListener(listener: OnClickListener?) {
        onClickListener = listener
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        onDismissListener = listener
    }

    fun showDialog() {
        manager?.let { show(it) }
    }

    override fun onBindViews(views: DialogViews) {
        // The title is always written, so a title that was never set or is empty hides the title
        // view through DialogViews.setText.
        DialogViews.setText(views.titleView, titleText)
        if (contentRes != 0) DialogViews.setText(views.contentView, text(contentRes))
        if (cancelRes != 0) views.cancelButton.setText(cancelRes)
        if (confirmRes != 0) views.confirmButton.setText(confirmRes)
        cancelColor?.let { views.cancelButton.setTextColor(it) }
        confirmColor?.let { views.confirmButton.setTextColor(it) }
    }

    override fun onConfirmClick() {
        onClickListener?.onConfirm()
    }

    override fun onCancelClick() {
        onClickListener?.onCancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The fragment's own dismiss handling runs first, then the screen hears of it.
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
    }
}
