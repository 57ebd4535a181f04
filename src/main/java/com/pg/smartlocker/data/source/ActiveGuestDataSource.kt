/*
 * Reports to the server the users a guest's lock has just confirmed for a received key
 * (PGNetManager.activeAccessUserFromGuest, sent RSA-encrypted since a guest has no account key).
 * A reply that is not a success throws ResponseThrowable.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.bean.ActiveUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.viewmodels.awaitSuccess

object ActiveGuestDataSource {
    suspend fun activateGuests(bean: BluetoothBean, users: List<ActiveUser>) {
        PGNetManager.getInstance().activeAccessUserFromGuest(bean, users).awaitSuccess()
    }
}
