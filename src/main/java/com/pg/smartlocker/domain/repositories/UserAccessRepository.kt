/*
 * Declares a suspending update of the given AccessUser's access.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.access.AccessUser

interface UserAccessRepository {
    suspend fun updateUserAccess(accessUser: AccessUser): Any
}
