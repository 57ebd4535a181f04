/*
 * Suspending wrapper around QueryLockStatusHelper: sends the lock-status query and resumes with
 * the parsed reply, or throws ResponseThrowable with the lock's error code and text. A refresh
 * that is not forced is skipped when the same lock answered a query within the last
 * FRESH_MILLIS.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd
import com.pg.smartlocker.data.config.QueryLockStatusHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class LockStateDataSource {

    private val lastAnswered = ConcurrentHashMap<String, Long>()

    suspend fun refreshLockState(bluetoothBean: BluetoothBean, isForce: Boolean = false) {
        val uuid = bluetoothBean.uuid
        val last = uuid?.let { lastAnswered[it] }
        if (!isForce && last != null && System.currentTimeMillis() - last < FRESH_MILLIS) {
            return
        }
        queryLockStatus(bluetoothBean)
    }

    /** Opens the session with the lock; the status query is the first command of every session. */
    suspend fun connect(bluetoothBean: BluetoothBean) {
        queryLockStatus(bluetoothBean)
    }

    suspend fun queryLockStatus(bluetoothBean: BluetoothBean): QueryLockStatusCmd =
        suspendCancellableCoroutine { continuation ->
            val callBack = object : QueryLockStatusHelper.BleCallBack {
                override fun onQueryResult(cmd: QueryLockStatusCmd, errorCode: Int, error: String?) {
                    if (continuation.isActive) {
                        continuation.resumeWithException(ResponseThrowable(errorCode.toString(), error))
                    }
                }

                override fun onQueryReady(cmd: QueryLockStatusCmd) {
                    bluetoothBean.uuid?.let { lastAnswered[it] = System.currentTimeMillis() }
                    if (continuation.isActive) {
                        continuation.resume(cmd)
                    }
                }
            }
            continuation.invokeOnCancellation { QueryLockStatusHelper.getInstance().removeCallback(callBack) }
            QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, callBack)
        }

    companion object {
        const val FRESH_MILLIS = 10_000L
    }
}
