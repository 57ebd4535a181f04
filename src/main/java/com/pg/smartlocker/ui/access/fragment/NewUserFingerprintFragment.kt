/*
 * Enrolment step of a new fingerprint for the access user of a UserSensorRequest (hosted by
 * NewUserFingerprintActivity and NewEmergencyFingerprintActivity). The lock is put into
 * fingerprint enrolment; once it has read the finger, the user's fingerprints are synced back from
 * the lock and the one that was not there before goes to the host (onFingerprintSuccess). A failed
 * enrolment, or a sync that finds no new fingerprint, goes to the host as onFingerprintFail.
 * Cancel stops the lock's enrolment and then tells the host (onCancel).
 */
package com.pg.smartlocker.ui.access.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.data.bean.MultipleResult
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.ResultWrapper
import com.pg.smartlocker.data.bean.UserSensorRequest
import com.pg.smartlocker.data.cache.dao.UserSensorDao
import com.pg.smartlocker.domain.repositories.SyncLockUserSensorListRepository
import com.pg.smartlocker.ui.access.viewmodel.NewUserSensorViewModel
import com.pg.smartlocker.ui.base.BaseFragment
import com.quarinor.smartlock.pro.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewUserFingerprintFragment : BaseFragment() {

    private val viewModel: NewUserSensorViewModel by viewModel()
    private val syncRepository: SyncLockUserSensorListRepository by inject()
    private var listener: FingerprintListener? = null
    private var progressBar: ProgressBar? = null

    /** Lock sensor ids the user had before this enrolment; the new fingerprint is the one not among them. */
    private var knownSensorIds: Set<Int> = emptySet()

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
        val user = request.accessUser
        knownSensorIds = UserSensorDao.instance.getUserSensors(user.bluetooth, SensorType.FINGERPRINT, user.userId)
            .map { it.lockerSensorId }.toSet()
        viewModel.getMultipleResultLiveData().observe(viewLifecycleOwner) { result ->
            when (result) {
                is MultipleResult.Completed -> readNewSensor(request)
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

    private fun readNewSensor(request: UserSensorRequest) {
        viewLifecycleOwner.lifecycleScope.launch {
            val sensor = try {
                findNewSensor(request.accessUser)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                null
            }
            if (sensor != null) {
                listener?.onFingerprintSuccess(request.accessUser, sensor, request)
            } else {
                listener?.onFingerprintFail(request)
            }
        }
    }

    private suspend fun findNewSensor(accessUser: AccessUser): UserSensor? {
        var sensors: List<UserSensor> = emptyList()
        syncRepository.syncLockUserSensorList(accessUser, SensorType.FINGERPRINT).collect {
            if (it is ResultWrapper.Success) sensors = it.data
        }
        return sensors.firstOrNull { it.lockerSensorId !in knownSensorIds }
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
