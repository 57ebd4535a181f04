/*
 * Sends UserSensorListCmd for the two user sensor list data sources and resumes with the sensors,
 * or throws the lock's or the transport's error.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.UserSensorListCmd
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Shared by both sensor list data sources. withDuress only changes how UserSensorListCmd is built;
 * the event and the listener handling are identical for both.
 */
internal object UserSensorListReader {
    /**
     * Event id handed to CmdManager for every read, with or without duress.
     */
    private const val EVENT = 144

    /**
     * Suspends until CmdManager calls one of the listener methods, then resumes the caller with
     * the parsed sensors or with an exception.
     */
    suspend fun read(accessUser: AccessUser, sensorType: SensorType, withDuress: Boolean): List<UserSensor> =
        suspendCancellableCoroutine { continuation ->
            val cmd = UserSensorListCmd(withDuress)
            CmdManager.getInstance().sendCmd(accessUser.bluetooth, cmd.getData(accessUser, sensorType), EVENT,
                object : CmdManager.CmdListener {
                    override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                        // Parsing runs before the active check, so the success flag, sensors and
                        // error fields are filled before any of them is read.
                        cmd.receCmd(data)
                        // Drops the reply if the coroutine was cancelled or already resumed;
                        // resuming the same continuation a second time would throw
                        // IllegalStateException.
                        if (!continuation.isActive) return
                        if (cmd.isSucess) {
                            continuation.resume(cmd.sensors)
                        } else {
                            // The lock refused. Its numeric error code becomes the
                            // ResponseThrowable code as text (for example 5 becomes "5"), with
                            // errorInfo as the message.
                            continuation.resumeWithException(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                        }
                    }

                    override fun onFailure(exception: CmdException, from: Int) {
                        // Transport failure: the CmdException reaches the caller unchanged, under
                        // the same active check as onSuccess.
                        if (continuation.isActive) continuation.resumeWithException(exception)
                    }
                })
        }
}
