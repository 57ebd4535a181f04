/*
 * Failure step of the two-board lock upgrade (DoubleOtaActivity): says the upgrade failed and
 * offers a retry, which hands the lock and the upgrade action back to the activity
 * (OnUpgradeLockFailedFragmentListener.onBluetoothAction), which starts the upgrade step again.
 */
package com.pg.smartlocker.ui.fragment.ota

import android.content.Context
import android.os.Bundle
import android.view.View
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.databinding.FragmentSuotaUpgradeFailureBinding
import com.pg.smartlocker.ui.base.BaseFragment
import com.quarinor.smartlock.pro.R

/**
 * Keeps no lock of its own: the lock and action to retry live only in the arguments set by
 * newInstance, so a fragment built any other way passes a null lock and action 0 on retry.
 */
class UpgradeLockFailureFragment : BaseFragment() {

    private var listener: OnUpgradeLockFailedFragmentListener? = null

    override fun getLayoutId(): Int = R.layout.fragment_suota_upgrade_failure

    /** The host activity must implement OnUpgradeLockFailedFragmentListener. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails here, at attach time, rather than
        // later at the retry click.
        listener = context as? OnUpgradeLockFailedFragmentListener
            ?: throw RuntimeException("$context must implement OnUpgradeLockFailedFragmentListener")
    }

    override fun initViews(rootView: View) {
        val binding = FragmentSuotaUpgradeFailureBinding.bind(rootView)
        binding.titleText.setText(R.string.upgrade_lock_failed_title)
        binding.noteText.setText(R.string.upgrade_lock_failed_note)
        binding.retryText.setOnClickListener {
            // Arguments are read at click time; a missing or non-BluetoothBean extra gives null
            // and a missing action gives 0, and the listener gets these as they are.
            val bean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
            listener?.onBluetoothAction(bean, arguments?.getInt(EXTRA_ACTION) ?: 0)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that a click after detach reaches no listener at all.
        listener = null
    }

    interface OnUpgradeLockFailedFragmentListener {
        fun onBluetoothAction(bluetoothBean: BluetoothBean?, action: Int)
    }

    companion object {
        private const val EXTRA_ACTION = "upgrade_action"

        fun newInstance(bluetoothBean: BluetoothBean, action: Int): UpgradeLockFailureFragment {
            val fragment = UpgradeLockFailureFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
                putInt(EXTRA_ACTION, action)
            }
            return fragment
        }
    }
}
