/*
 * Contract of AccessUserDetailRepository; AccessUserDetailRepositoryImpl implements it.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.access.AccessUser

interface AccessUserDetailRepository {
    suspend fun fetchAccessUserDetail(accessUser: AccessUser): AccessUser
}
