/*
 * Contract of CheckOutRepository; CheckOutRepositoryImpl implements it.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.BluetoothBean

interface CheckOutRepository {
    suspend fun checkOut(bluetoothBean: BluetoothBean)
}
