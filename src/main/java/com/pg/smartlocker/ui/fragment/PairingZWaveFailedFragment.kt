/*
 * Failure step of the Z-Wave pairing (PairingZWaveActivity): tips on why the lock could not join
 * the Z-Wave network, the code the pairing ended with, and a back button that returns to the
 * remote options (OnPairingFailedListener.openRemoteOption).
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.ui.base.BaseFragment
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

class PairingZWaveFailedFragment : BaseFragment(), View.OnClickListener {

    private var pairingFailedListener: OnPairingFailedListener? = null

    override fun getLayoutId() = R.layout.fragment_pairing_zwave_failed

    /** The host activity must implement OnPairingFailedListener. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        pairingFailedListener = context as? OnPairingFailedListener
            ?: throw RuntimeException("$context must implement OnPairingFailedListener")
    }

    override fun initViews(rootView: View) {
        setClickListeners(this, R.id.back_text_view)
        initStatusBar(false, UIUtil.getColor(R.color.color_white), 1)
        rootView.findViewById<TextView>(R.id.tv_pairing_zwave_failed_code).text =
            getString(R.string.pairing_zwave_failed_code, arguments?.getInt(EXTRA_CODE) ?: 0)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.back_text_view) {
            pairingFailedListener?.openRemoteOption()
        }
    }

    override fun onDetach() {
        super.onDetach()
        pairingFailedListener = null
    }

    interface OnPairingFailedListener {
        fun openRemoteOption()
    }

    companion object {
        private const val EXTRA_CODE = "code"

        fun newInstance(code: Int): PairingZWaveFailedFragment {
            val fragment = PairingZWaveFailedFragment()
            fragment.arguments = Bundle().apply { putInt(EXTRA_CODE, code) }
            return fragment
        }
    }
}
