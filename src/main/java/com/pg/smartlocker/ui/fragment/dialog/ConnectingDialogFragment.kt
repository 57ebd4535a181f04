package com.pg.smartlocker.ui.fragment.dialog

import android.view.View
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/** "Connecting" progress dialog of the lock lists; the list closes it when the work ends. */
class ConnectingDialogFragment : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        isCancelable = false
        views.progressBar.visibility = View.VISIBLE
        views.buttonRow.visibility = View.GONE
        DialogViews.setText(views.contentView, text(R.string.connecting))
    }

    companion object {
        @JvmStatic
        fun newInstance() = ConnectingDialogFragment()
    }
}
