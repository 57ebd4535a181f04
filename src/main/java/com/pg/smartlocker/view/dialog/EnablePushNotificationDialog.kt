package com.pg.smartlocker.view.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.ui.fragment.dialog.CommonDialogFragment
import com.quarinor.smartlock.pro.R

/**
 * Asks the user to allow push notifications. "Enable" runs the screen's action (opening the
 * notification settings or asking for the permission); the screens set it under three names.
 */
class EnablePushNotificationDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.dialog_enable_push_title, text(R.string.dialog_enable_push_content),
            R.string.dialog_enable_push_enable, R.string.later)
    }

    fun setOnEnableClickListener(listener: () -> Unit) {
        confirmAction = listener
    }

    fun setOnConfirmListener(listener: () -> Unit) = setOnEnableClickListener(listener)

    fun setOnSettingsClickListener(listener: () -> Unit) = setOnEnableClickListener(listener)

    /** Shows the dialog; [onClosed] runs after either button. */
    fun showDialog(manager: FragmentManager, onClosed: () -> Unit) {
        cancelAction = onClosed
        val enable = confirmAction
        confirmAction = { enable?.invoke(); onClosed() }
        show(manager)
    }

    companion object {
        @JvmStatic
        fun newInstance() = EnablePushNotificationDialog()
    }
}
