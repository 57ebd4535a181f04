/*
 * Sets the password of a camera lock's gateway through the camera SDK: the lock's camera device
 * is connected first (a session still open on any device is dropped), then the gateway takes the
 * new password. The callback hears success, a refused password or the SDK's error (a device
 * that can't be reached among them).
 */
package com.pg.smartlocker.utils

import android.app.Activity
import com.pg.camera.sdk.CameraManager
import com.pg.camera.sdk.bean.HostDevBean
import com.pg.camera.sdk.exception.CameraException
import com.pg.camera.sdk.listener.ConnectListener
import com.pg.camera.sdk.listener.SetGatewayPasswordListener
import com.pg.smartlocker.data.bean.BluetoothBean

class SetGatewayPassword private constructor() {

    interface SetGatewayPasswordCallback {
        fun onError(e: CameraException)
        fun onPasswordError()
        fun onSuccess()
    }

    fun setPassword(activity: Activity, bean: BluetoothBean, password: String, callback: SetGatewayPasswordCallback) {
        val manager = CameraManager.getInstance()
        if (manager.isConnected) {
            // The manager holds one device at a time and may still be on another lock's camera,
            // so that session is torn down before setDeviceInfo points it at this lock.
            manager.disconnect()
        }
        manager.setDeviceInfo(bean.aipnDid, bean.aipnPassword, bean.aipnName, bean.aipnType)
        manager.connect(activity, object : ConnectListener {
            override fun onStatusChanged(status: Int) {}

            override fun onConnected(hostDevBean: HostDevBean?) {
                sendPassword(password, callback)
            }

            override fun onFailure(exception: CameraException) {
                callback.onError(exception)
            }
        })
    }

    private fun sendPassword(password: String, callback: SetGatewayPasswordCallback) {
        CameraManager.getInstance().setGatewayPassword(password, object : SetGatewayPasswordListener {
            override fun onSuccess() = callback.onSuccess()

            override fun onPasswordError() = callback.onPasswordError()

            override fun onFailure(exception: CameraException) = callback.onError(exception)
        })
    }

    companion object {
        private val INSTANCE = SetGatewayPassword()

        @JvmStatic
        fun getInstance(): SetGatewayPassword = INSTANCE
    }
}
