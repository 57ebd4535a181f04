/*
 * Failure step of the FakeOtaLockActivity upgrade: says the upgrade failed and offers a retry,
 * which asks the activity to start the upgrade step again for the same lock
 * (OnUpgradeLockFailedFragmentListener.onUpgradeStarted).
 */
package com.pg.smartlocker.ui.fragment.ota

import android.content.Context
import android.os.Bundle
import android.view.View
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.databinding.FragmentSuotaUpgradeFailureBinding
import com.pg.smartlocker.ui.base.BaseFragment
import com.quarinor.smartlock.pro.R

class FakeUpgradeLockFailureFragment : BaseFragment() {

    private var listener: OnUpgradeLockFailedFragmentListener? = null

    override fun getLayoutId(): Int = R.layout.fragment_suota_upgrade_failure

    /** The host activity must implement OnUpgradeLockFailedFragmentListener. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without the listener fails at attach time instead of leaving retry taps doing
        // nothing.
        listener = context as? OnUpgradeLockFailedFragmentListener
            ?: throw RuntimeException("$context must implement OnUpgradeLockFailedFragmentListener")
    }

    override fun initViews(rootView: View) {
        val binding = FragmentSuotaUpgradeFailureBinding.bind(rootView)
        binding.titleText.setText(R.string.upgrade_lock_failed_title)
        binding.noteText.setText(R.string.upgrade_lock_failed_note)
        binding.retryText.setOnClickListener {
            // The lock is read from the arguments on each tap; if it is missing or not a
            // BluetoothBean, the tap does nothing.
            val bean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
            if (bean != null) {
                listener?.onUpgradeStarted(bean)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so the fragment keeps no reference to the activity afterwards.
        listener = null
    }

    interface OnUpgradeLockFailedFragmentListener {
        /**
         * Called with the same lock that failed, so the host can start its upgrade step again.
         */
        fun onUpgradeStarted(bluetoothBean: BluetoothBean)
    }

    companion object {
        fun newInstance(bluetoothBean: BluetoothBean): FakeUpgradeLockFailureFragment {
            val fragment = FakeUpgradeLockFailureFragment()
            fragment.arguments = Bundle().apply {
                // Keeping the lock in the arguments lets it survive the fragment being recreated,
                // unlike a plain field.
                putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            }
            return fragment
        }
    }
}
