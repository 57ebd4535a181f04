/*
 * Fail step of adding a fingerprint to an access user: shows why it failed (the request's status
 * picks the title and text), retries with the same request (onFingerprintRetry) or closes the flow
 * (onFingerprintFailClose).
 */
package com.pg.smartlocker.ui.access.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.bean.UserSensorRequest
import com.pg.smartlocker.ui.base.BaseFragment
import com.quarinor.smartlock.pro.R

class NewUserFingerprintFailedFragment : BaseFragment() {

    private var listener: FingerprintFailListener? = null

    override fun getLayoutId(): Int = R.layout.fragment_fingerprint_fail

    /** The host activity must implement FingerprintFailListener. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without the interface fails as soon as it attaches, not on a later click.
        listener = context as? FingerprintFailListener
            ?: throw RuntimeException("$context must implement FingerprintFailListener")
    }

    override fun initViews(rootView: View) {
        // Without arguments, the request is null: the default title and text show, and retry does
        // nothing.
        val request: UserSensorRequest? = arguments?.getParcelable(EXTRA_REQUEST)
        rootView.findViewById<TextView>(R.id.title_text_view).text = request?.title ?: getString(R.string.fingerprint_failed_title)
        rootView.findViewById<TextView>(R.id.tips_text_view).text = request?.message ?: getString(R.string.fingerprint_fail_desc)
        rootView.findViewById<TextView>(R.id.retry_text_view).setOnClickListener {
            // The same request goes back to the host, so the new enrolment step uses the same user
            // and NewSensorAction.
            request?.let { listener?.onFingerprintRetry(it) }
        }
        rootView.findViewById<TextView>(R.id.cancel_text_view).setOnClickListener { listener?.onFingerprintFailClose() }
    }

    override fun onDetach() {
        super.onDetach()
        // Once the fragment is detached, clicks reach no host.
        listener = null
    }

    interface FingerprintFailListener {
        fun onFingerprintFailClose()

        fun onFingerprintRetry(request: UserSensorRequest)
    }

    companion object {
        private const val EXTRA_REQUEST = "user_sensor_request"

        fun newInstance(request: UserSensorRequest): NewUserFingerprintFailedFragment {
            val fragment = NewUserFingerprintFailedFragment()
            // The request is stored as a Parcelable argument, so it survives recreation of the
            // fragment.
            fragment.arguments = Bundle().apply { putParcelable(EXTRA_REQUEST, request) }
            return fragment
        }
    }
}
