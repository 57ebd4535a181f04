/*
 * Failure step of AutoScannerLockActivity: the lock was not found nearby. Retry asks the host to
 * scan again through the fragment result "requestScannerLockFailure" (bundleKey "refresh");
 * cancel closes the screen.
 */
package com.pg.smartlocker.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.pg.smartlocker.ui.base.BaseFragment
import com.quarinor.smartlock.pro.R

class AutoScannerLockFailureFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_auto_scanner_lock_failure

    override fun initViews(rootView: View) {
        rootView.findViewById<TextView>(R.id.title_text_view).setText(R.string.auto_scanner_lock_failed_title)
        rootView.findViewById<TextView>(R.id.tips_text_view).setText(R.string.auto_scanner_lock_failed_desc)
        rootView.findViewById<TextView>(R.id.retry_text_view).setOnClickListener {
            parentFragmentManager.setFragmentResult("requestScannerLockFailure", bundleOf("bundleKey" to "refresh"))
        }
        rootView.findViewById<TextView>(R.id.cancel_text_view).setOnClickListener { activity?.finish() }
    }

    companion object {
        fun newInstance(): AutoScannerLockFailureFragment = AutoScannerLockFailureFragment()
    }
}
