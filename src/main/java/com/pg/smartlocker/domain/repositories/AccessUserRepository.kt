/*
 * Saves an edited access user on the lock, the server and in the local table.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.access.AccessUser

interface AccessUserRepository {
    suspend fun updateAccessUser(accessUser: AccessUser)
}
