package com.pg.smartlocker.ui.fragment.dialog

import android.text.InputFilter
import android.view.View
import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Input for the message (remark) sent with a shared key. Saving hands the trimmed text, at most
 * [MAX_LENGTH] characters, to the screen; an empty text is not saved.
 */
class RemarkDialog : CommonDialogFragment() {

    private var onSave: ((String) -> Unit)? = null

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.remark_title, null, R.string.save, R.string.cancel)
        views.inputView.visibility = View.VISIBLE
        views.inputView.filters = arrayOf(InputFilter.LengthFilter(MAX_LENGTH))
        views.inputView.setHint(R.string.dialog_remark_hint)
    }

    override fun onConfirmClick() {
        val remark = views?.inputView?.text?.toString()?.trim().orEmpty()
        if (remark.isNotEmpty()) onSave?.invoke(remark)
    }

    fun showDialog(manager: FragmentManager, onSave: (String) -> Unit) {
        this.onSave = onSave
        show(manager)
    }

    fun show(manager: FragmentManager, onSave: (String) -> Unit) = showDialog(manager, onSave)

    companion object {
        const val MAX_LENGTH = 100

        @JvmStatic
        fun newInstance() = RemarkDialog()
    }
}
