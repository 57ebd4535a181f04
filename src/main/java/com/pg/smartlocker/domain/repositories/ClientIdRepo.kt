/*
 * Declares a suspending client id fetch for the given BluetoothBean.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.BluetoothBean

interface ClientIdRepo {
    suspend fun fetchClientId(bluetoothBean: BluetoothBean): Any
}
