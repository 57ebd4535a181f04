/*
 * One step of the hub, door-sensor, Z-Wave and upgrade flows (fragment_setup_step): a title, a
 * tip, a progress line with a status text and up to two actions. The step fragments fill it in and
 * report to their host activity through their listener interfaces.
 */
package com.pg.smartlocker.ui.fragment

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.pg.smartlocker.ui.base.BaseFragment
import com.quarinor.smartlock.pro.R

abstract class SetupStepFragment : BaseFragment(), View.OnClickListener {

    protected var titleText: TextView? = null
    protected var tipText: TextView? = null
    protected var statusText: TextView? = null
    protected var progressBar: ProgressBar? = null
    protected var primaryButton: Button? = null
    protected var secondaryButton: Button? = null

    override fun getLayoutId(): Int = R.layout.fragment_setup_step

    override fun initViews(rootView: View) {
        titleText = rootView.findViewById(R.id.setup_step_title)
        tipText = rootView.findViewById(R.id.setup_step_tip)
        statusText = rootView.findViewById(R.id.setup_step_status)
        progressBar = rootView.findViewById(R.id.setup_step_progress)
        primaryButton = rootView.findViewById(R.id.setup_step_primary)
        secondaryButton = rootView.findViewById(R.id.setup_step_secondary)
        setClickListeners(this, primaryButton, secondaryButton)
    }

    protected fun showStep(title: CharSequence, tip: CharSequence?, primary: Int, secondary: Int = 0) {
        titleText?.text = title
        tipText?.text = tip
        primaryButton?.setText(primary)
        secondaryButton?.visibility = if (secondary != 0) View.VISIBLE else View.GONE
        if (secondary != 0) secondaryButton?.setText(secondary)
    }

    /** While busy the progress runs and the actions wait. */
    protected fun setBusy(busy: Boolean, status: CharSequence? = null) {
        progressBar?.visibility = if (busy) View.VISIBLE else View.GONE
        primaryButton?.isEnabled = !busy
        secondaryButton?.isEnabled = !busy
        statusText?.text = status
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.setup_step_primary -> onPrimaryClick()
            R.id.setup_step_secondary -> onSecondaryClick()
        }
    }

    abstract fun onPrimaryClick()

    open fun onSecondaryClick() {
    }

    /** Replies may come from a BLE or network thread; the views are touched only while they exist. */
    protected fun runOnPage(block: () -> Unit) {
        activity?.runOnUiThread {
            if (rootView != null) {
                block()
            }
        }
    }

    /** The host activity as the listener type the step reports to, or null. */
    inline fun <reified T> host(): T? = activity as? T
}
