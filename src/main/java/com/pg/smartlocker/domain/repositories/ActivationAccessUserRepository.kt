/*
 * Contract of ActivationAccessUserRepository; ActivationAccessUserRepositoryImpl implements it.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.access.AccessUser115CmdReq
import com.pg.smartlocker.data.bean.TempKey

interface ActivationAccessUserRepository {
    /**
     * Returns Unit, so the caller learns of a failed activation only when an exception is thrown.
     */
    suspend fun activateAccessPasscode(req: AccessUser115CmdReq, key: TempKey, token: String)
}
