package com.pg.smartlocker.ui.fragment.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Offers to contact customer service about a fingerprint the lock cannot recognise; the
 * confirm button runs the screen's action (it checks for a lock update first).
 */
class ContactServiceDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.contact_us, text(R.string.dialog_contact_service_content),
            R.string.contact_us, R.string.cancel)
    }

    fun showContactServiceDialog(manager: FragmentManager, onContact: () -> Unit) {
        confirmAction = onContact
        show(manager)
    }

    companion object {
        @JvmStatic
        fun newInstance() = ContactServiceDialog()
    }
}
