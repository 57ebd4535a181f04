/*
 * Failure step of setting up a door sensor (AddDoorSensorActivity): the lock could not be reached;
 * retry connects again.
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import com.quarinor.smartlock.pro.R

class ConnectDoorSensorFailFragment : SetupStepFragment() {

    interface OnConnectHubFailFragmentListener {
        fun onRetryConnect()
    }

    override fun initData(context: Context?) {
        showStep(getString(R.string.connect_door_sensor_title), getString(R.string.connect_door_sensor_failed), R.string.retry)
    }

    override fun onPrimaryClick() {
        host<OnConnectHubFailFragmentListener>()?.onRetryConnect()
    }
}
