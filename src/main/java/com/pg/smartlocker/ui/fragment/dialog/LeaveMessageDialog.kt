package com.pg.smartlocker.ui.fragment.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Asks whether to add a message (remark) to the shared key before it is sent: "add message"
 * runs [remarkBlock], "skip" runs [skipBlock].
 */
class LeaveMessageDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.remark_title, text(R.string.dialog_leave_message_content),
            R.string.dialog_leave_message_add, R.string.install_guide_skip)
    }

    fun showDialog(manager: FragmentManager, remarkBlock: () -> Unit, skipBlock: () -> Unit) {
        confirmAction = remarkBlock
        cancelAction = skipBlock
        show(manager)
    }

    fun show(manager: FragmentManager, remarkBlock: () -> Unit, skipBlock: () -> Unit) =
        showDialog(manager, remarkBlock, skipBlock)

    companion object {
        @JvmStatic
        fun newInstance() = LeaveMessageDialog()
    }
}
