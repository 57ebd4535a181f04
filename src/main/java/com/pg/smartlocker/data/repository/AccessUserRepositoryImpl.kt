/*
 * Saves an access user's changed details: the server first (UpdateAccessUserDataSource), then the
 * local store. A reply that is not a success throws ResponseThrowable and stores nothing.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.source.UpdateAccessUserDataSource
import com.pg.smartlocker.domain.repositories.AccessUserRepository

class AccessUserRepositoryImpl : AccessUserRepository {
    override suspend fun updateAccessUser(accessUser: AccessUser) {
        UpdateAccessUserDataSource.updateAccessUser(accessUser)
        AccessUserDao.updateUserFields(accessUser)
    }
}
