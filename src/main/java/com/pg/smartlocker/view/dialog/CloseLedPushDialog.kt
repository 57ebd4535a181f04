package com.pg.smartlocker.view.dialog

import android.content.Context
import com.quarinor.smartlock.pro.R

/**
 * Asks, after many LED push notices, whether to turn them off. Turn off runs
 * [Callback.onConfirm], keep runs [Callback.onCancel]; the loading hooks let the screen cover
 * work it starts from there.
 */
class CloseLedPushDialog(context: Context, private val callback: Callback) : CommonDialog(context) {

    interface Callback {
        fun onConfirm() {}

        fun onCancel() {}

        fun onShowLoading() {}

        fun onHideLoading() {}
    }

    init {
        setTitle(R.string.note)
        setContent(R.string.dialog_close_led_push_content)
        setConfirmText(R.string.dialog_close_led_push_confirm)
        setCancelText(R.string.dialog_close_led_push_keep)
    }

    override fun onConfirmClick() = callback.onConfirm()

    override fun onCancelClick() = callback.onCancel()
}
