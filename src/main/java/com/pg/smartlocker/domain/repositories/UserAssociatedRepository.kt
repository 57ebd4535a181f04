/*
 * Contract of UserAssociatedRepository; UserAssociatedRepositoryImpl implements it.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.access.AccessUser

interface UserAssociatedRepository {
    suspend fun findAssociatedUsers(accessUser: AccessUser): List<AccessUser>
}
