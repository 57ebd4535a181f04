/*
 * Declares setting a BluetoothBean's LTE connect mode, which is given as a string.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.BluetoothBean

interface LteConnectStatusRepo {
    suspend fun setLteConnectMode(bluetoothBean: BluetoothBean, mode: String): Any
}
