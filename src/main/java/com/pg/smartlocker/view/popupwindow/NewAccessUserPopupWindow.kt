/*
 * Full-screen translucent popup that offers to create a new access user or pick an existing one,
 * and calls the matching callback. The init block sets the binding's root as content, sizes the
 * window and registers the listeners. Every tap, including one on the backdrop, dismisses the
 * window before anything else happens.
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
import com.pg.smartlocker.databinding.NewAccessUserPopupWindowBinding
import com.pg.smartlocker.utils.UIUtil

class NewAccessUserPopupWindow(
    private val context: Context,
    private val onNewUser : (() -> Unit)?,
    private val onSelectUser : (() -> Unit)?) : PopupWindow() {

    private val binding: NewAccessUserPopupWindowBinding by lazy {
        NewAccessUserPopupWindowBinding.inflate(LayoutInflater.from(context))
    }

    fun show() {
        // Returns early while the window is already showing, so repeated calls do nothing.
        if (isShowing) return
        showAtLocation((context as Activity).window.decorView, Gravity.NO_GRAVITY, 0, 0)
    }

    init {
        contentView = binding.root

        // MATCH_PARENT on both sides, with clipping disabled, lets the window cover the whole
        // screen. The translucent background then acts as a backdrop behind the options.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isClippingEnabled = false
        setBackgroundDrawable((ColorDrawable(UIUtil.getColor(R.color.translucent))))

        bindListeners()
    }

    fun bindListeners() = with(binding) {
        newUserView.setOnClickListener {
            dismiss()
            onNewUser?.invoke()
        }

        selectUserView.setOnClickListener {
            dismiss()
            onSelectUser?.invoke()
        }

        cancelView.setOnClickListener {
            dismiss()
        }

        // A tap on the backdrop, outside the option views, closes the popup without calling either
        // callback.
        root.setOnClickListener {
            dismiss()
        }
    }

    interface NewAccessUserClickListener

}
