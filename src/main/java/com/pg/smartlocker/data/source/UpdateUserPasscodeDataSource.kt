/*
 * Replaces an access user's passcode: the server records the new one (PGNetManager
 * updateUserPasscode), then the user with its passcode is stored locally. A reply that is not a
 * success throws ResponseThrowable and stores nothing.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.ui.viewmodels.awaitSuccess

object UpdateUserPasscodeDataSource {
    suspend fun update(accessUser: AccessUser) {
        PGNetManager.getInstance().updateUserPasscode(accessUser).awaitSuccess()
        AccessUserDao.saveAccessUser(accessUser)
    }
}
