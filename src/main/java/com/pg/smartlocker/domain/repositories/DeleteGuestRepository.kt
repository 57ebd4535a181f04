/*
 * Removes a guest password from a lock.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.BluetoothBean

interface DeleteGuestRepository {
    suspend fun deleteGuest(bluetoothBean: BluetoothBean, lockPwd: String?, pwdId: String?)
}
