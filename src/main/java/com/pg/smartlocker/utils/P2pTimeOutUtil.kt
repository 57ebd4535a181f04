/*
 * Records failed P2P (camera gateway) connections per lock: each failure is written to the log
 * with its code, and a per-lock count of failures in a row is kept until [reset].
 */
package com.pg.smartlocker.utils

import android.app.Activity
import com.pg.camera.sdk.exception.CameraException
import com.pg.common.util.LogUtils

class P2pTimeOutUtil {

    private val failures = mutableMapOf<String, Int>()

    /** A connection attempt to the lock's camera timed out. */
    fun handleTimeout(activity: Activity?, uuid: String?, e: CameraException?) =
        record("timeout", uuid, e)

    /** A connection attempt to the lock's camera failed. */
    fun handleConnectFailure(activity: Activity?, uuid: String?, e: CameraException?) =
        record("connect failure", uuid, e)

    /** Failures in a row for [uuid] since the last [reset]. */
    fun getFailureCount(uuid: String?): Int = synchronized(failures) { failures[uuid ?: ""] ?: 0 }

    fun reset(uuid: String?) {
        synchronized(failures) { failures.remove(uuid ?: "") }
    }

    private fun record(kind: String, uuid: String?, e: CameraException?) {
        val key = uuid ?: ""
        val count = synchronized(failures) {
            val next = (failures[key] ?: 0) + 1
            failures[key] = next
            next
        }
        LogUtils.logE("P2P $kind for $key (#$count): code=${e?.code} ${e?.message}")
    }
}
