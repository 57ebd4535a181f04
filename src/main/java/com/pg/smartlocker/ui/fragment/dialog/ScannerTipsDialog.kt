package com.pg.smartlocker.ui.fragment.dialog

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Tips for scanning a lock's code. The scanner pauses while it is shown; closing it in any way
 * runs the screen's callback, which starts scanning again.
 */
class ScannerTipsDialog : CommonDialogFragment() {

    private var onClosed: (() -> Unit)? = null

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.dialog_scanner_tips_title, text(R.string.dialog_scanner_tips_content),
            R.string.got_it)
    }

    fun show(manager: FragmentManager, onClosed: () -> Unit) {
        this.onClosed = onClosed
        show(manager)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClosed?.invoke()
        onClosed = null
    }

    companion object {
        @JvmStatic
        fun create() = ScannerTipsDialog()
    }
}
