/*
 * Told when a LogCmd has finished for a lock: completed (isSuccess false when the lock answered
 * but had nothing to give) or failed.
 */
package com.pg.smartlocker.data.bean.cmd

import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.bean.BluetoothBean

interface LogCallback {
    fun onCompleted(bluetoothBean: BluetoothBean?, isSuccess: Boolean)

    fun onFailure(bluetoothBean: BluetoothBean?, throwable: ResponseThrowable)
}
