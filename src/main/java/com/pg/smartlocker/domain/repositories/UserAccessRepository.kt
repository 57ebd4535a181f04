/*
 * Declares a suspending update of the given AccessUser's access.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.Result

interface UserAccessRepository {
    suspend fun createUser(accessUser: AccessUser): Result<AccessUser>
}
