/*
 * Reports to the server the access users a lock has just confirmed, so they are marked active
 * (PGNetManager.activeAccessUserToLock1: through the work space of the lock when it has one). A
 * reply that is not a success throws ResponseThrowable.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.bean.ActiveUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.viewmodels.awaitSuccess

object ActiveAccessUserDataSource {
    suspend fun activateAccessUsers(bean: BluetoothBean, users: List<ActiveUser>) {
        PGNetManager.getInstance().activeAccessUserToLock1(bean, users).awaitSuccess()
    }
}
