package com.pg.smartlocker.ui.fragment.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Asks before a lock is removed from the list. The delete button hands the lock to the
 * [Callback] that hosts the dialog: the parent fragment, else the activity.
 */
class DeleteLockDialogFragment : CommonDialogFragment() {

    interface Callback {
        fun onDeleteConfirmed(bluetoothBean: BluetoothBean)
    }

    override fun onBindViews(views: DialogViews) {
        val bean = arguments?.getSerializable(ARG_LOCK) as? BluetoothBean
        val content = text(R.string.delete_lock_content)
        val named = bean?.lockName?.let { "$content\n$it" } ?: content
        bindTexts(views, R.string.setting_reset_key_remove_lock, named, R.string.dialog_delete, R.string.cancel)
    }

    override fun onConfirmClick() {
        val bean = arguments?.getSerializable(ARG_LOCK) as? BluetoothBean ?: return
        val callback = parentFragment as? Callback ?: activity as? Callback
        callback?.onDeleteConfirmed(bean)
    }

    fun display(manager: FragmentManager) = show(manager)

    companion object {
        private const val ARG_LOCK = "lock"

        @JvmStatic
        fun newInstance(bean: BluetoothBean?) = DeleteLockDialogFragment().apply { arguments = args(ARG_LOCK to bean) }
    }
}
