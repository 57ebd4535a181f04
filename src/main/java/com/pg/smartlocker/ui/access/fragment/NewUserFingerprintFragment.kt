/*
 * Enrolment step of a new fingerprint for the access user of a UserSensorRequest (hosted by
 * NewUserFingerprintActivity and NewEmergencyFingerprintActivity). NewUserSensorViewModel saves a
 * user still being created, puts the lock into fingerprint enrolment for the user and reads the
 * user's fingerprints back until a new one is listed; that one goes to the host
 * (onFingerprintSuccess). A failed enrolment, or none listed in the enrolment time, goes to the
 * host as onFingerprintFail. Cancel stops the lock's enrolment and then tells the host (onCancel).
 */
package com.pg.smartlocker.ui.access.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.data.bean.MultipleResult
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.UserSensorRequest
import com.pg.smartlocker.ui.access.viewmodel.NewUserSensorViewModel
import com.pg.smartlocker.ui.base.BaseFragment
import com.quarinor.smartlock.pro.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewUserFingerprintFragment : BaseFragment() {

    private val viewModel: NewUserSensorViewModel by viewModel()
    private var listener: FingerprintListener? = null
    private var progressBar: ProgressBar? = null

    /** The new fingerprint the view model found listed under the user. */
    private var newSensor: UserSensor? = null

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
        val request = request() ?: return
        viewModel.getMultipleResultLiveData().observe(viewLifecycleOwner) { result ->
            when (result) {
                is MultipleResult.Next -> (result.data as? UserSensor)?.let { newSensor = it }
                is MultipleResult.Completed -> newSensor?.let { listener?.onFingerprintSuccess(request.accessUser, it, request) }
                is MultipleResult.Error -> listener?.onFingerprintFail(request)
                else -> Unit
            }
        }
        // Answer of the stop sent by cancel: the flow closes whether or not the lock confirms it.
        viewModel.getResourceLiveData().observe(viewLifecycleOwner) { resource ->
            if (resource !is Resource.Loading) listener?.onCancel()
        }
        viewModel.addSensor(request, SensorType.FINGERPRINT)
    }

    private fun cancel() {
        val request = request()
        if (request == null) {
            listener?.onCancel()
            return
        }
        progressBar?.visibility = View.VISIBLE
        viewModel.stopSensor(request.accessUser, SensorType.FINGERPRINT)
    }

    private fun request(): UserSensorRequest? = arguments?.getParcelable(EXTRA_REQUEST)

    override fun onDestroyView() {
        progressBar = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface FingerprintListener {
        fun onFingerprintSuccess(accessUser: AccessUser, userSensor: UserSensor, request: UserSensorRequest)

        fun onFingerprintFail(request: UserSensorRequest)

        fun onCancel()
    }

    companion object {
        private const val EXTRA_REQUEST = "user_sensor_request"

        fun newInstance(request: UserSensorRequest): NewUserFingerprintFragment {
            val fragment = NewUserFingerprintFragment()
            fragment.arguments = Bundle().apply { putParcelable(EXTRA_REQUEST, request) }
            return fragment
        }
    }
}
