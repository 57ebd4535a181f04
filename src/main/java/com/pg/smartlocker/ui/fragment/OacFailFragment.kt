/*
 * Fail step of IntroductionOACActivity: the lock's offline access code data is missing. Retry goes
 * back to the introduction (onIntroductionRetry); cancel closes the screen.
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.BaseFragment
import com.quarinor.smartlock.pro.R

/**
 * Holds no lock of its own: the lock travels in the arguments and is read only when retry is
 * tapped. The listener exists only between attach and detach, so taps after detach do nothing.
 */
class OacFailFragment : BaseFragment() {

    private var listener: OnOacFailFragmentListener? = null

    override fun getLayoutId(): Int = R.layout.fragment_oac_fail

    /** The host activity must implement OnOacFailFragmentListener. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is checked at attach time, so a wrong host fails at once instead of making
        // retry do nothing.
        listener = context as? OnOacFailFragmentListener
            ?: throw RuntimeException("$context must implement OnOacFailFragmentListener")
    }

    override fun initViews(rootView: View) {
        rootView.findViewById<TextView>(R.id.title_text_view).setText(R.string.oac_fail_title)
        rootView.findViewById<TextView>(R.id.tips_text_view).setText(R.string.oac_fail_desc)
        rootView.findViewById<TextView>(R.id.retry_text_view).setOnClickListener {
            // newInstance accepts a null lock; with no lock in the arguments, retry does nothing.
            val bean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
            if (bean != null) listener?.onIntroductionRetry(bean)
        }
        // Cancel does not go through the listener; it finishes the host activity itself, and does
        // nothing when the fragment has no activity.
        rootView.findViewById<TextView>(R.id.cancel_text_view).setOnClickListener { activity?.finish() }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps the fragment from holding the activity; the ?. calls in the
        // click handlers then skip.
        listener = null
    }

    interface OnOacFailFragmentListener {
        fun onIntroductionRetry(bluetoothBean: BluetoothBean)
    }

    companion object {
        fun newInstance(bluetoothBean: BluetoothBean?): OacFailFragment {
            val fragment = OacFailFragment()
            fragment.arguments = Bundle().apply { putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean) }
            return fragment
        }
    }
}
