/*
 * Saves the first passcode of an access user: the server records it (PGNetManager
 * newAccessPasscode), then the user with its passcode is stored locally. A reply that is not a
 * success throws ResponseThrowable and stores nothing.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.ui.viewmodels.awaitSuccess

object SaveNewAccessPasscodeDataSource {
    suspend fun save(accessUser: AccessUser) {
        PGNetManager.getInstance().newAccessPasscode(accessUser).awaitSuccess()
        AccessUserDao.saveAccessUser(accessUser)
    }
}
