/*
 * Removes a guest's key token from the server when the guest checks out of a lock (rmtoken,
 * PGNetManager.deleteTempPwd with the lock's token and uuid). A reply that is not a success throws
 * ResponseThrowable.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.viewmodels.awaitSuccess

object RemoveTokenDataSource {
    suspend fun remove(bluetoothBean: BluetoothBean) {
        PGNetManager.getInstance().deleteTempPwd(bluetoothBean.token, bluetoothBean.uuid).awaitSuccess()
    }
}
