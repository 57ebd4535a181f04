/*
 * Reports the end of a long-term stay to the server (rptchkout, PGNetManager.newRptchkout with the
 * lock's uuid and token, as GuestLockFragment does). A reply that is not a success throws
 * ResponseThrowable.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.viewmodels.awaitSuccess

object LongTermCheckOutDataSource {
    suspend fun checkOut(bluetoothBean: BluetoothBean) {
        PGNetManager.getInstance().newRptchkout(bluetoothBean.uuid, bluetoothBean.token).awaitSuccess()
    }
}
