package com.pg.smartlocker.ui.fragment.dialog

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Tells the user that guest passcodes on this lock are a premium subscription feature, naming
 * the lock. It only informs; nothing is unlocked.
 */
class GuestPwdPremiumFeatureDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        val lockName = (arguments?.getSerializable(ARG_LOCK) as? BluetoothBean)?.lockName
        val content = text(R.string.dialog_premium_guest_pwd_content)
        bindTexts(views, R.string.dialog_premium_title,
            if (lockName.isNullOrEmpty()) content else "$lockName\n$content", R.string.got_it)
    }

    companion object {
        private const val ARG_LOCK = "lock"

        @JvmStatic
        fun newInstance(bean: BluetoothBean?) =
            GuestPwdPremiumFeatureDialog().apply { arguments = args(ARG_LOCK to bean) }
    }
}
