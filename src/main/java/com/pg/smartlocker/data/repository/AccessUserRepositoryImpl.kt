/*
 * Saves an access user's changed details: on the lock first, when the lock takes its users by
 * command (AccessUser115Cmd: the user's type, ids, access time, passcode and verification; the
 * lock's pwdId and admin id are kept), then the server (UpdateAccessUserDataSource), then the
 * local store. A refusal by the lock or a reply that is not a success throws ResponseThrowable and
 * stores nothing.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.AccessUser115CmdReq
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.source.NewAccessPasscodeDataSource
import com.pg.smartlocker.data.source.UpdateAccessUserDataSource
import com.pg.smartlocker.domain.repositories.AccessUserRepository

class AccessUserRepositoryImpl : AccessUserRepository {
    override suspend fun updateAccessUser(accessUser: AccessUser) {
        if (accessUser.bluetooth.isRequireCommandForUserCreation) {
            val res = NewAccessPasscodeDataSource.sendAccessUserCmd(AccessUser115CmdReq.fromAccessUser(accessUser))
            accessUser.pwdId = res.pwdId.toInt()
            accessUser.adminUserId = res.adminUserId
        }
        UpdateAccessUserDataSource.updateAccessUser(accessUser)
        AccessUserDao.updateUserFields(accessUser)
    }
}
