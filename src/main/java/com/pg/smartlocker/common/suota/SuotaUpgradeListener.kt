/*
 * Progress (0-100) and the end of a SUOTA upgrade run by SuotaUpgradeManager, on the main thread.
 */
package com.pg.smartlocker.common.suota

interface SuotaUpgradeListener {
    fun onProgress(progress: Int)

    fun onFailure(errorCode: Int)

    fun onSuccess()
}
