/*
 * Enrollment step of EnrollSensorActivity: the lock is already taking a fingerprint (sensor type
 * 1) or a card (other types), started by the screen before. The user follows the guide and taps
 * done; the lock is then asked for its sensors of that type (BluetoothRepository.querySensorByType).
 * A list with a sensor the phone does not hold yet (SensorDao.findSensor) means it was enrolled
 * and the flow goes on (onCompleted); a list without one, or no answer, goes to the fail step with
 * the same sensor, improve flag and user (onEnrollFailed). Cancel stops the lock's sensor first
 * (onCancel).
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SensorBean
import com.pg.smartlocker.data.bean.UserInfoBean
import com.pg.smartlocker.data.ble.BluetoothRepository
import com.pg.smartlocker.data.cache.dao.SensorDao
import com.pg.smartlocker.ui.base.BaseFragment
import com.quarinor.smartlock.pro.R
import org.koin.java.KoinJavaComponent
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class EnrollSensorFragment : BaseFragment() {

    /**
     * Resolved through Koin on first use, not when the fragment is created.
     */
    private val bluetoothRepository: BluetoothRepository by
        KoinJavaComponent.inject(BluetoothRepository::class.java)

    private var listener: OnEnrollSensorListener? = null
    /**
     * Holds the single request in flight. checkSensor and cancel each unsubscribe the previous one
     * before starting their own, and onDestroyView unsubscribes it, so no reply arrives after the
     * views are released.
     */
    private var subscription: Subscription? = null
    private var progressBar: ProgressBar? = null
    private var tipsView: TextView? = null
    private var doneView: TextView? = null

    override fun getLayoutId(): Int = R.layout.fragment_enroll_sensor

    /** The host activity must implement OnEnrollSensorListener. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time when the host does not implement OnEnrollSensorListener.
        listener = context as? OnEnrollSensorListener
            ?: throw RuntimeException("$context must implement OnEnrollSensorListener")
    }

    override fun initViews(rootView: View) {
        progressBar = rootView.findViewById(R.id.progress_bar)
        tipsView = rootView.findViewById(R.id.tips_text_view)
        doneView = rootView.findViewById(R.id.done_text_view)
        tipsView?.setText(guideText())
        doneView?.setOnClickListener { checkSensor() }
        rootView.findViewById<TextView>(R.id.cancel_text_view).setOnClickListener { cancel() }
    }

    /**
     * Request code 1 shows the fingerprint guide; any other value shows the card guide.
     */
    private fun guideText(): Int =
        if (requestCode() == 1) R.string.fingerprint_guide else R.string.rfid_guide_desc

    private fun checkSensor() {
        // Without a lock bean in the arguments, Done does nothing.
        val bean = bluetoothBean() ?: return
        setWaiting(true)
        subscription?.unsubscribe()
        // The reply's sensor list is reduced to a flag. It is true when SensorDao.findSensor
        // returns a result for that list, this sensor type and the lock's uuid.
        subscription = bluetoothRepository.querySensorByType(bean, requestCode())
            .map { SensorDao.getInstance().findSensor(it.sensorBeanList, requestCode(), bean.uuid) != null }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ enrolled ->
                setWaiting(false)
                // False sends the flow to the fail step with the same arguments.
                if (enrolled) listener?.onCompleted()
                else listener?.onEnrollFailed(sensorBean(), isImprove(), userInfo())
            }, {
                // An error is treated like a failed enrollment, with the waiting state cleared
                // first.
                setWaiting(false)
                listener?.onEnrollFailed(sensorBean(), isImprove(), userInfo())
            })
    }

    private fun cancel() {
        val bean = bluetoothBean()
        // Without a bean there is no lock to stop, so the flow is cancelled at once.
        if (bean == null) {
            listener?.onCancel()
            return
        }
        setWaiting(true)
        // A pending sensor check is dropped, so its result cannot arrive after the cancel.
        subscription?.unsubscribe()
        // The flow goes on whether or not the lock confirms the stop.
        subscription = bluetoothRepository.stopSensor(bean, requestCode())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { listener?.onCancel() }, { listener?.onCancel() })
    }

    /**
     * True shows the progress bar, disables Done and shows the checking text. False hides the bar,
     * enables Done and restores the guide for this sensor type.
     */
    private fun setWaiting(waiting: Boolean) {
        progressBar?.visibility = if (waiting) View.VISIBLE else View.GONE
        doneView?.isEnabled = !waiting
        tipsView?.setText(if (waiting) R.string.enroll_sensor_checking else guideText())
    }

    /**
     * Like the helpers below, it reads from the arguments on each call instead of caching the
     * value.
     */
    private fun bluetoothBean(): BluetoothBean? =
        arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean

    /**
     * Defaults to 1, the fingerprint type, when no code was passed.
     */
    private fun requestCode(): Int = arguments?.getInt(EXTRA_REQUEST_CODE, 1) ?: 1

    private fun sensorBean(): SensorBean =
        arguments?.getSerializable(EXTRA_SENSOR) as? SensorBean ?: SensorBean()

    private fun isImprove(): Boolean = arguments?.getBoolean(EXTRA_IMPROVE) ?: false

    private fun userInfo(): UserInfoBean? = arguments?.getParcelable<UserInfoBean>(EXTRA_USER_INFO)

    /**
     * Unsubscribes before the view fields are nulled, so a late reply cannot touch released views.
     */
    override fun onDestroyView() {
        subscription?.unsubscribe()
        subscription = null
        progressBar = null
        tipsView = null
        doneView = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnEnrollSensorListener {
        fun onCompleted()

        fun onCancel()

        fun onEnrollFailed(sensorBean: SensorBean, isImprove: Boolean, userInfoBean: UserInfoBean?)

        fun onFinishEnroll()
    }

    companion object {
        const val EXTRA_REQUEST_CODE = "requestCode"
        const val EXTRA_SENSOR = "SensorBean"
        const val EXTRA_IMPROVE = "isImprove"
        const val EXTRA_USER_INFO = "extraUserInfo"

        /**
         * requestCode picks the sensor type (1 for fingerprint). The other three values travel on
         * to the fail step.
         */
        fun newInstance(
            bluetoothBean: BluetoothBean,
            requestCode: Int,
            sensorBean: SensorBean,
            isImprove: Boolean,
            userInfoBean: UserInfoBean?
        ): EnrollSensorFragment {
            val fragment = EnrollSensorFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
                putInt(EXTRA_REQUEST_CODE, requestCode)
                putSerializable(EXTRA_SENSOR, sensorBean)
                putBoolean(EXTRA_IMPROVE, isImprove)
                putParcelable(EXTRA_USER_INFO, userInfoBean)
            }
            return fragment
        }
    }
}
