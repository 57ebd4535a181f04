/*
 * Connects to a gateway through CameraManager, using the aipn credentials stored on a
 * BluetoothBean. The coroutine suspends until the connect listener reports success or failure. On
 * every call the manager is initialised with the application context, given the credentials, and
 * then asked to connect, in that order.
 */
package com.pg.smartlocker.data.source

import com.pg.camera.sdk.CameraManager
import com.pg.camera.sdk.bean.HostDevBean
import com.pg.camera.sdk.exception.CameraException
import com.pg.camera.sdk.listener.ConnectListener
import com.pg.common.util.LogUtils
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.bean.BluetoothBean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object ConnectGatewayDataSource {

    /**
     * Returns true on success. On failure it rethrows the listener's CameraException to the
     * caller. Status change callbacks are ignored.
     */
    suspend fun connect(bluetoothBean: BluetoothBean): Boolean {
        return suspendCancellableCoroutine<Boolean> { continutation ->
            CameraManager.getInstance().init(PGApp.getContext())
            val aipnDid: String = bluetoothBean.getAipnDid()
            val aipnPassword: String = bluetoothBean.getAipnPassword()
            val aipnName: String = bluetoothBean.getAipnName()
            val aipnType: String = bluetoothBean.getAipnType()
            CameraManager.getInstance().setDeviceInfo(aipnDid, aipnPassword, aipnName, aipnType)
            CameraManager.getInstance().connect(
                PGApp.getContext(),
                object : ConnectListener {
                    override fun onStatusChanged(status: Int) {}
                    override fun onFailure(exception: CameraException) {
                        LogUtils.debugCommand("串行P2P连接" + bluetoothBean.getLockName() + ", 失败:" + exception.message)
                        // The isActive check keeps a repeated or late callback from resuming the
                        // continuation a second time, which would throw.
                        if (continutation.isActive) {
                            continutation.resumeWithException(exception)
                        }
                    }

                    override fun onConnected(hostDevBean: HostDevBean) {
                        LogUtils.debugCommand("串行P2P连接成功:" + bluetoothBean.getLockName())
                        if (continutation.isActive) {
                            continutation.resume(true)
                        }
                    }
                })
        }
    }
}
