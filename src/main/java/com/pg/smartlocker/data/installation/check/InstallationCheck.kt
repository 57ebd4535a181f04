/*
 * One step an installer's app runs on a freshly installed lock.
 */
package com.pg.smartlocker.data.installation.check

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.installation.InstallationCheckResult

interface InstallationCheck {
    suspend fun execute(bluetoothBean: BluetoothBean): InstallationCheckResult
}
