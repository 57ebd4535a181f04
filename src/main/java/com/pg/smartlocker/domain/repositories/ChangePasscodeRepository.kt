/*
 * Contract of ChangePasscodeRepository; ChangePasscodeRepositoryImpl implements it.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.access.AccessUser

interface ChangePasscodeRepository {
    suspend fun changeAccessPasscode(accessUser: AccessUser)
}
