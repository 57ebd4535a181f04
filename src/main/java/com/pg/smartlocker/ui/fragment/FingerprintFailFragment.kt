/*
 * Fail step of FingerprintActivity: the fingerprint could not be added. Retry reads it again with
 * the same request (onFingerprintRetry); cancel ends the add flow (onFinishFingerprint).
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.bean.NoScreenFingerprintRequest
import com.pg.smartlocker.ui.base.BaseFragment
import com.quarinor.smartlock.pro.R

/**
 * Shows a fixed failed title and tips. Its only state is the listener. The request given to
 * newInstance is read back when the views are built and passed unchanged to the retry callback.
 */
class FingerprintFailFragment : BaseFragment() {

    private var listener: FingerprintFailListener? = null

    override fun getLayoutId(): Int = R.layout.fragment_fingerprint_fail

    /** The host activity must implement FingerprintFailListener. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast gives null for a host that lacks the interface, and the throw then stops
        // attachment at once, so the buttons are never left without a receiver.
        listener = context as? FingerprintFailListener
            ?: throw RuntimeException("$context must implement FingerprintFailListener")
    }

    override fun initViews(rootView: View) {
        val request: NoScreenFingerprintRequest? = arguments?.getParcelable(EXTRA_REQUEST)
        rootView.findViewById<TextView>(R.id.title_text_view).setText(R.string.fingerprint_failed_title)
        rootView.findViewById<TextView>(R.id.tips_text_view).setText(R.string.fingerprint_fail_desc)
        // request is null when newInstance got null or no arguments were set; it is passed on as
        // it is, and the host decides what a retry means then.
        rootView.findViewById<TextView>(R.id.retry_text_view).setOnClickListener { listener?.onFingerprintRetry(request) }
        rootView.findViewById<TextView>(R.id.cancel_text_view).setOnClickListener { listener?.onFinishFingerprint() }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the activity once detached; through the
        // safe calls, a click after this does nothing.
        listener = null
    }

    interface FingerprintFailListener {
        fun onFingerprintRetry(request: NoScreenFingerprintRequest?)

        fun onFinishFingerprint()
    }

    companion object {
        /**
         * Arguments key; it is the same string FingerprintFragment uses, but each fragment reads
         * only its own arguments.
         */
        private const val EXTRA_REQUEST = "noScreenFingerprintRequest"

        fun newInstance(request: NoScreenFingerprintRequest?): FingerprintFailFragment {
            val fragment = FingerprintFailFragment()
            fragment.arguments = Bundle().apply { putParcelable(EXTRA_REQUEST, request) }
            return fragment
        }
    }
}
