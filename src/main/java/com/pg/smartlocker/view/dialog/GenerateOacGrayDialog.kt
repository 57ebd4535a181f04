package com.pg.smartlocker.view.dialog

import android.content.Context
import com.quarinor.smartlock.pro.R

/**
 * Intercom offer to create an offline access code for the visitor: the confirm button runs the
 * action the call screen set, cancel only closes the dialog.
 */
class GenerateOacGrayDialog(context: Context) : CommonDialog(context) {

    private var onAction: (() -> Unit)? = null

    init {
        setTitle(R.string.intercom_generate_oac)
        setContent(R.string.intercom_generate_oac_content)
    }

    /** Shows the code just generated for the visitor; confirm then runs the action. */
    fun showOac(password: String) {
        setContent(password)
        show()
    }

    fun setOnActionListener(action: () -> Unit) {
        onAction = action
    }

    override fun onConfirmClick() {
        onAction?.invoke()
    }
}
