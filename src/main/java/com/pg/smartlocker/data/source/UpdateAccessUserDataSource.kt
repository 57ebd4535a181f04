/*
 * Sends an access user's changed name, e-mail and remark to the server (PGNetManager
 * updateAccessUser). A reply that is not a success throws ResponseThrowable.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.ui.viewmodels.awaitSuccess

object UpdateAccessUserDataSource {
    /** accessHouse: the user's house access flag the request carries (0 = none given). */
    suspend fun updateAccessUser(accessUser: AccessUser, accessHouse: Int = 0) {
        PGNetManager.getInstance().updateAccessUser(accessUser, accessHouse).awaitSuccess()
    }
}
