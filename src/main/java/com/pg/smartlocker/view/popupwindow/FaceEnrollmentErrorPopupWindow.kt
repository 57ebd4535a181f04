/*
 * Full-screen translucent popup that shows a face enrollment error as a title and message taken
 * from string resources. This class wires no click listeners and disables outside touch, so it
 * stays open until dismiss() is called. setTitleAndMessage also sets each view's visibility from
 * whether its id is null, so one popup can show either part or both.
 */
package com.pg.smartlocker.view.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.databinding.FaceEnrollmentErrorPopupWindowBinding
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.extensions.isNotNull
import com.pg.smartlocker.utils.extensions.setVisible

/**
 * Popup window to show face enrollment error messages
 */
class FaceEnrollmentErrorPopupWindow(private val context: Context) : PopupWindow() {

    private val binding by lazy { createBinding() }

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isClippingEnabled = false
        setBackgroundDrawable(ColorDrawable(UIUtil.getColor(R.color.translucent)))
        // Outside touches do not close the popup, so the error stays visible until it is dismissed
        // explicitly.
        isOutsideTouchable = false
    }

    private fun createBinding() = FaceEnrollmentErrorPopupWindowBinding.inflate(LayoutInflater.from(context))

    /** Set the error message text */
    fun setMessage(messageResId: Int) {
        // The id is resolved through UIUtil.getString and the resulting text is assigned.
        binding.messageTextView.text = UIUtil.getString(messageResId)
    }

    /** Set the error title text */
    fun setTitle(titleResId: Int) {
        binding.titleTextView.text = UIUtil.getString(titleResId)
    }

    /** Set both title and message, hiding the ones that are null */
    fun setTitleAndMessage(titleResId: Int?, messageResId: Int?) {
        // Visibility is set before the text: a null id hides its view and leaves its earlier text
        // unchanged. For example, a title id with a null message shows only the title.
        binding.titleTextView.setVisible(titleResId.isNotNull())
        binding.messageTextView.setVisible(messageResId.isNotNull())
        titleResId?.let { setTitle(it) }
        messageResId?.let { setMessage(it) }
    }

    /** Show the popup if it isn't already showing */
    fun show() {
        // A second call while the popup is visible does nothing, so only the text changes when a
        // new error arrives.
        if (!isShowing) {
            showAtLocation((context as Activity).window.decorView, Gravity.NO_GRAVITY, 0, 0)
        }
    }
}
