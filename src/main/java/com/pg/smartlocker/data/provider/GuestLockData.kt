/*
 * One row of the list of locks used through a shared key: its type, the name shown and the lock.
 */
package com.pg.smartlocker.data.provider

import com.pg.smartlocker.data.bean.BluetoothBean

data class GuestLockData(val type: Int, val name: String?, val bluetoothBean: BluetoothBean)
