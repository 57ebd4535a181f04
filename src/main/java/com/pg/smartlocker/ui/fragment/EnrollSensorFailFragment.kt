/*
 * Fail step of EnrollSensorActivity: the lock did not report the new fingerprint or card. Retry
 * goes back to the enrollment step with the same sensor, improve flag and user (onRetryEnroll);
 * cancel ends the add flow (onFinishEnroll).
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.bean.SensorBean
import com.pg.smartlocker.data.bean.UserInfoBean
import com.pg.smartlocker.ui.base.BaseFragment
import com.quarinor.smartlock.pro.R

/**
 * Reads its arguments with EnrollSensorFragment's keys, so the values the fail step receives and
 * hands back on retry keep the same names.
 */
class EnrollSensorFailFragment : BaseFragment() {

    /**
     * Set in onAttach and cleared in onDetach, so a click after detaching does nothing.
     */
    private var listener: OnEnrollSensorFailListener? = null

    override fun getLayoutId(): Int = R.layout.fragment_enroll_sensor_fail

    /** The host activity must implement OnEnrollSensorFailListener. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails here, at attach time, rather than on a
        // later click.
        listener = context as? OnEnrollSensorFailListener
            ?: throw RuntimeException("$context must implement OnEnrollSensorFailListener")
    }

    override fun initViews(rootView: View) {
        // Falls back to a new SensorBean when the argument is missing or of another type.
        val sensorBean = arguments?.getSerializable(EnrollSensorFragment.EXTRA_SENSOR) as? SensorBean ?: SensorBean()
        val isImprove = arguments?.getBoolean(EnrollSensorFragment.EXTRA_IMPROVE) ?: false
        // May be null; it is passed on as is.
        val userInfo = arguments?.getParcelable<UserInfoBean>(EnrollSensorFragment.EXTRA_USER_INFO)
        rootView.findViewById<TextView>(R.id.title_text_view).setText(R.string.enroll_sensor_failed_title)
        rootView.findViewById<TextView>(R.id.tips_text_view).setText(R.string.enroll_sensor_fail_desc)
        rootView.findViewById<TextView>(R.id.retry_text_view).setOnClickListener {
            // Hands back the three argument values unchanged, so the retried enrollment uses the
            // same sensor, flag and user.
            listener?.onRetryEnroll(sensorBean, isImprove, userInfo)
        }
        rootView.findViewById<TextView>(R.id.cancel_text_view).setOnClickListener { listener?.onFinishEnroll() }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnEnrollSensorFailListener {
        fun onRetryEnroll(sensorBean: SensorBean, isImprove: Boolean, userInfoBean: UserInfoBean?)

        fun onFinishEnroll()
    }

    companion object {
        /**
         * The three values are stored under EnrollSensorFragment's keys, which initViews reads
         * back.
         */
        fun newInstance(sensorBean: SensorBean, isImprove: Boolean, userInfoBean: UserInfoBean?): EnrollSensorFailFragment {
            val fragment = EnrollSensorFailFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(EnrollSensorFragment.EXTRA_SENSOR, sensorBean)
                putBoolean(EnrollSensorFragment.EXTRA_IMPROVE, isImprove)
                putParcelable(EnrollSensorFragment.EXTRA_USER_INFO, userInfoBean)
            }
            return fragment
        }
    }
}
