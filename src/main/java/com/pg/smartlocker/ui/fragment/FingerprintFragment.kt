/*
 * Enrollment step of FingerprintActivity for locks without a screen. The fingerprint is stored on
 * the lock under a code the server hands out: the code of the launch request is used when it has
 * one, otherwise one is applied for (FingerprintViewModel.applyFingerprintCode). The lock is then
 * told the code and reads the finger (fetchSensor); the sensor it reports goes on to the naming
 * screen (openNameEntry) inside the request, a failure to the fail step (onFingerprintFailed).
 * Cancel stops the lock's sensor and closes the flow (onCancel).
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.NoScreenFingerprintRequest
import com.pg.smartlocker.ui.base.BaseFragment
import com.pg.smartlocker.ui.viewmodels.FingerprintViewModel
import com.quarinor.smartlock.pro.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class FingerprintFragment : BaseFragment() {

    private val viewModel: FingerprintViewModel by viewModel()
    private var listener: FingerprintListener? = null
    private var progressBar: ProgressBar? = null

    override fun getLayoutId(): Int = R.layout.fragment_fingerprint

    /** The host activity must implement FingerprintListener. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? FingerprintListener
            ?: throw RuntimeException("$context must implement FingerprintListener")
    }

    override fun initViews(rootView: View) {
        progressBar = rootView.findViewById(R.id.progress_bar)
        rootView.findViewById<TextView>(R.id.tips_text_view).setText(R.string.fingerprint_guide)
        rootView.findViewById<TextView>(R.id.cancel_text_view).setOnClickListener { cancel() }
    }

    override fun initData(context: Context?) {
        val bean = bluetoothBean() ?: return
        val fpCode = request()?.fpCode
        if (fpCode.isNullOrEmpty()) applyCode(bean) else readFingerprint(bean, fpCode)
    }

    private fun applyCode(bean: BluetoothBean) {
        viewModel.applyFingerprintCode(bean).observe(viewLifecycleOwner) { data ->
            when (data.responseType) {
                0 -> {
                    val code = data.data?.fpCode
                    if (code.isNullOrEmpty()) listener?.onFingerprintFailed(request()) else readFingerprint(bean, code)
                }
                -1 -> listener?.onFingerprintFailed(request())
            }
        }
    }

    /** The request handed on carries the code, so a retry reads under the same code. */
    private fun readFingerprint(bean: BluetoothBean, fpCode: String) {
        val request = (request() ?: NoScreenFingerprintRequest()).copy(fpCode = fpCode)
        viewModel.fetchSensor(bean, fpCode).observe(viewLifecycleOwner) { data ->
            when (data.responseType) {
                0 -> listener?.openNameEntry(request.copy(sensorResponse = data.data))
                -1 -> listener?.onFingerprintFailed(request)
            }
        }
    }

    private fun cancel() {
        val bean = bluetoothBean()
        if (bean == null) {
            listener?.onCancel()
            return
        }
        progressBar?.visibility = View.VISIBLE
        // The flow closes whether or not the lock confirms the stop.
        viewModel.stopSensor(bean, 1).observe(viewLifecycleOwner) { data ->
            if (data.responseType == 0 || data.responseType == -1) listener?.onCancel()
        }
    }

    private fun bluetoothBean(): BluetoothBean? =
        arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean

    private fun request(): NoScreenFingerprintRequest? = arguments?.getParcelable(EXTRA_REQUEST)

    override fun onDestroyView() {
        progressBar = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface FingerprintListener {
        fun onCancel()

        fun openNameEntry(request: NoScreenFingerprintRequest?)

        fun onFingerprintFailed(request: NoScreenFingerprintRequest?)
    }

    companion object {
        private const val EXTRA_REQUEST = "noScreenFingerprintRequest"

        fun newInstance(bluetoothBean: BluetoothBean, request: NoScreenFingerprintRequest?): FingerprintFragment {
            val fragment = FingerprintFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
                putParcelable(EXTRA_REQUEST, request)
            }
            return fragment
        }
    }
}
