package com.pg.smartlocker.view.dialog

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.DialogInfo
import com.pg.smartlocker.ui.fragment.dialog.CommonDialogFragment
import com.quarinor.smartlock.pro.R

/**
 * Offers a lock firmware upgrade. Built with the server's title and message for a lock (and
 * shown through the dialog gate as an [IDialog]), or with [newInstance] as the optional upgrade
 * offer of the fingerprint help screen. "Upgrade" runs the screen's listener, "later" closes it.
 */
class UpgradeLockDialog() : CommonDialogFragment(), IDialog {

    fun interface OnUpgradeListener {
        fun onUpgrade()
    }

    private var host: FragmentActivity? = null
    private var onUpgradeListener: OnUpgradeListener? = null

    constructor(context: Context, bean: BluetoothBean?, info: DialogInfo?) : this() {
        host = context.findActivity()
        arguments = args(ARG_TITLE to info?.title, ARG_CONTENT to info?.content, ARG_LOCK_NAME to bean?.lockName)
    }

    override fun onBindViews(views: DialogViews) {
        val a = arguments
        DialogViews.setText(views.titleView, a?.getString(ARG_TITLE) ?: text(R.string.dialog_upgrade_lock_title))
        val content = a?.getString(ARG_CONTENT) ?: text(R.string.unable_recognize_fingerprint_upgrade_tips).toString()
        val lockName = a?.getString(ARG_LOCK_NAME)
        DialogViews.setText(views.contentView, if (lockName.isNullOrEmpty()) content else "$lockName\n$content")
        views.confirmButton.setText(R.string.dialog_upgrade)
        views.cancelButton.setText(R.string.later)
    }

    fun setOnUpgradeListener(listener: OnUpgradeListener?) {
        onUpgradeListener = listener
    }

    /** Shows the offer built for a lock on the activity it was built with. */
    override fun showDialog() {
        host?.let { if (!it.isFinishing) show(it.supportFragmentManager) }
    }

    fun showOptionalUpgradeDialog(manager: FragmentManager, onUpgrade: () -> Unit) {
        onUpgradeListener = OnUpgradeListener { onUpgrade() }
        show(manager)
    }

    override fun onConfirmClick() {
        onUpgradeListener?.onUpgrade()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_CONTENT = "content"
        private const val ARG_LOCK_NAME = "lock_name"

        @JvmStatic
        fun newInstance() = UpgradeLockDialog()

        internal fun Context.findActivity(): FragmentActivity? {
            var c: Context? = this
            while (c is ContextWrapper) {
                if (c is FragmentActivity) return c
                c = c.baseContext
            }
            return null
        }
    }
}
