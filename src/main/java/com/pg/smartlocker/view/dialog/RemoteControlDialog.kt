package com.pg.smartlocker.view.dialog

import android.view.View
import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.fragment.dialog.CommonDialogFragment
import com.quarinor.smartlock.pro.R

/**
 * Asks to switch a remote-controlled lock to a Bluetooth connection before a Bluetooth-only
 * task. Confirm shows a spinner and hands the lock and this dialog to the caller, which closes
 * the dialog when the switch is done; cancel closes it.
 */
class RemoteControlDialog : CommonDialogFragment() {

    private var onConfirm: ((BluetoothBean, RemoteControlDialog) -> Unit)? = null

    override fun onBindViews(views: DialogViews) {
        isCancelable = false
        val lockName = (arguments?.getSerializable(ARG_LOCK) as? BluetoothBean)?.lockName
        val content = listOfNotNull(lockName, text(R.string.dialog_remote_control_content)).joinToString("\n")
        bindTexts(views, R.string.note, content, R.string.confirm, R.string.cancel)
        // Confirm keeps the dialog open while the switch runs.
        views.confirmButton.setOnClickListener {
            val bean = arguments?.getSerializable(ARG_LOCK) as? BluetoothBean ?: return@setOnClickListener
            views.progressBar.visibility = View.VISIBLE
            views.buttonRow.visibility = View.GONE
            onConfirm?.invoke(bean, this)
        }
    }

    fun showDialog(manager: FragmentManager, onConfirm: (BluetoothBean, RemoteControlDialog) -> Unit) {
        this.onConfirm = onConfirm
        show(manager)
    }

    companion object {
        private const val ARG_LOCK = "lock"

        @JvmStatic
        fun newInstance(bean: BluetoothBean) = RemoteControlDialog().apply { arguments = args(ARG_LOCK to bean) }
    }
}
