/*
 * Full-screen translucent popup with two actions whose labels the caller can set, plus a close
 * button. Each action dismisses the popup, then runs its optional callback. Close, and taps on the
 * overlay around the buttons, only dismiss. The init block inflates the binding, fills the parent,
 * disables clipping and wires the clicks.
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
import com.pg.smartlocker.databinding.PopupWindowBottomBinding
import com.pg.smartlocker.utils.UIUtil

/**
 * Bottom popup with Up and Down action buttons
 */
class BottomPopupWindow(
    private val context: Context,
    private val upCallback: (() -> Unit)?,
    private val downCallback: (() -> Unit)?
) : PopupWindow() {

    private val binding by lazy { createBinding() }

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isClippingEnabled = false
        // The translucent colour fills the whole window and acts as the dimmed overlay behind the
        // buttons.
        setBackgroundDrawable(ColorDrawable(UIUtil.getColor(R.color.translucent)))
        bindClickListeners()
    }

    private fun createBinding() = PopupWindowBottomBinding.inflate(LayoutInflater.from(context))

    private fun bindClickListeners() {
        binding.tvUp.setOnClickListener {
            dismiss()
            // The callback runs after dismiss(), so it sees the popup already closed; a null
            // callback just leaves the popup dismissed.
            upCallback?.invoke()
        }
        binding.tvDown.setOnClickListener {
            dismiss()
            downCallback?.invoke()
        }
        binding.tvClose.setOnClickListener { dismiss() }
        binding.root.setOnClickListener { dismiss() }
    }

    /** Set the text for the bottom (Down) action */
    fun setDownText(textResId: Int) {
        // The id is a string resource, resolved by TextView.setText(int); this can be called
        // before or after show().
        binding.tvDown.setText(textResId)
    }

    /** Set the text for the top (Up) action */
    fun setUpText(textResId: Int) {
        binding.tvUp.setText(textResId)
    }

    /** Show the popup if it isn't already showing */
    fun show() {
        // Repeated calls while visible are ignored, so a double tap on the trigger does not stack
        // windows.
        if (!isShowing) {
            showAtLocation((context as Activity).window.decorView, Gravity.NO_GRAVITY, 0, 0)
        }
    }
}
