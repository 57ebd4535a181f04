/*
 * Keeps an access user that is still a draft (not yet created on the lock and the server) in the
 * local store (AccessUserDao), so the creation screens can go on from what was entered.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.domain.repositories.NewPasscodeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewPasscodeRepositoryImpl : NewPasscodeRepository {
    override suspend fun updateForDraft(accessUser: AccessUser) {
        withContext(Dispatchers.IO) {
            AccessUserDao.saveAccessUser(accessUser)
        }
    }
}
