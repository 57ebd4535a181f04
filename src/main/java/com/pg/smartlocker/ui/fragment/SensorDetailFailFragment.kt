/*
 * Failure step of SensorDetailActivity: the fingerprint or card could not be deleted. Retry
 * goes back to the detail step, which deletes again (onRetry); cancel closes the flow (onCancel).
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.view.View
import com.pg.smartlocker.databinding.FragmentSensorDetailFailedBinding
import com.pg.smartlocker.ui.base.BaseFragment
import com.quarinor.smartlock.pro.R

class SensorDetailFailFragment : BaseFragment() {

    private var listener: OnSensorDetailFailFragmentListener? = null

    override fun getLayoutId(): Int = R.layout.fragment_sensor_detail_failed

    /** The host activity must implement OnSensorDetailFailFragmentListener. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OnSensorDetailFailFragmentListener
            ?: throw RuntimeException("$context must implement OnSensorDetailFailFragmentListener")
    }

    override fun initViews(rootView: View) {
        val binding = FragmentSensorDetailFailedBinding.bind(rootView)
        binding.tipsText.setText(R.string.sensor_detail_delete_failed)
        binding.retryText.setText(R.string.retry)
        binding.cancelText.setText(R.string.cancel)
        binding.retryText.setOnClickListener { listener?.onRetry() }
        binding.cancelText.setOnClickListener { listener?.onCancel() }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnSensorDetailFailFragmentListener {
        fun onRetry()

        fun onCancel()
    }

    companion object {
        fun newInstance(): SensorDetailFailFragment = SensorDetailFailFragment()
    }
}
