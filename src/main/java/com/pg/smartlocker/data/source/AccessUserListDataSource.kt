/*
 * The access users of a lock as the server keeps them (PGNetManager.getAccessUserList, the whole
 * list: time stamp 0). A reply that is not a success throws ResponseThrowable.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.AccessUserListResponse.Companion.mapToAccessUserList
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.viewmodels.awaitSuccess

object AccessUserListDataSource {
    suspend fun fetchAccessUsers(bean: BluetoothBean): List<AccessUser> = fetchListedUsers(bean).orEmpty()

    /** As fetchAccessUsers, but null when the reply carries no list at all. */
    suspend fun fetchListedUsers(bean: BluetoothBean): List<AccessUser>? =
        PGNetManager.getInstance().getAccessUserList(bean.uuid, 0L).awaitSuccess()
            .takeIf { it.accessUserList != null }?.mapToAccessUserList(bean)
}
