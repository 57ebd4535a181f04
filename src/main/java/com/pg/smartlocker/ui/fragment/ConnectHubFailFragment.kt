/*
 * Failure step of connecting a hub (ConnectHubActivity): shows why the step failed; retry goes
 * back to that step.
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import com.quarinor.smartlock.pro.R

/**
 * Has a single Retry button, so only onPrimaryClick is overridden.
 */
class ConnectHubFailFragment : SetupStepFragment() {

    interface OnConnectHubFailFragmentListener {
        fun onPreviousStep(currentStep: Int)
    }

    private var currentStep = ConnectHubFragment.STEP_POWER

    override fun initData(context: Context?) {
        // Defaults to STEP_POWER both when the arguments are missing and when they lack the step.
        currentStep = arguments?.getInt(ARG_STEP, ConnectHubFragment.STEP_POWER) ?: ConnectHubFragment.STEP_POWER
        // The failure reason is shown as the tip; it is null if no message was passed.
        showStep(getString(R.string.connect_hub_failed_title), arguments?.getString(ARG_MSG), R.string.retry)
    }

    override fun onPrimaryClick() {
        // Hands back the step that failed, so the host can show it again. Nothing happens when
        // host() returns null.
        host<OnConnectHubFailFragmentListener>()?.onPreviousStep(currentStep)
    }

    companion object {
        private const val ARG_STEP = "current_step"
        private const val ARG_MSG = "msg"

        @JvmStatic
        fun newInstance(currentStep: Int, msg: String): ConnectHubFailFragment =
            ConnectHubFailFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_STEP, currentStep)
                    putString(ARG_MSG, msg)
                }
            }
    }
}
