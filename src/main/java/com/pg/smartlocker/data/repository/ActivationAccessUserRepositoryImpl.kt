/*
 * Activates an access user's passcode on the lock, then either uploads the key as a sub-admin or
 * checks the user in. The key's pwdid is overwritten with the lock's value before the locker
 * record is saved.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.access.AccessUser115CmdReq
import com.pg.smartlocker.data.api.network.bean.ActiveUser
import com.pg.smartlocker.data.bean.TempKey
import com.pg.smartlocker.data.source.ActiveGuestDataSource
import com.pg.smartlocker.data.source.NewAccessPasscodeDataSource
import com.pg.smartlocker.data.source.UploadSubAdminDataSource
import com.pg.smartlocker.domain.repositories.ActivationAccessUserRepository
import com.pg.smartlocker.domain.repositories.LockStateRepository
import com.pg.smartlocker.utils.CheckInUtils
import com.pg.smartlocker.utils.MyTempLockerUtil

class ActivationAccessUserRepositoryImpl(
    private val lockStateRepository: LockStateRepository
) : ActivationAccessUserRepository {

    override suspend fun activateAccessPasscode(
        req: AccessUser115CmdReq,
        key: TempKey,
        token: String
    ) {
        val bean = req.bluetoothBean
        // The state check runs before the passcode command is sent.
        lockStateRepository.refreshLockState(bean)

        val res = NewAccessPasscodeDataSource.sendNewAccessPasscode(req)
        // Replaces the key's pwdid so the locker record saved later holds the lock's value.
        key.pwdid = res.pwdId.toString()
        //3、激活key
        val activeUser = ActiveUser(res.userId, res.pwdId.toInt(), res.adminUserId)
        ActiveGuestDataSource.activateGuests(bean, arrayListOf(activeUser))

        // Only keys that are long-term but not granted by a long-term key go to sub-admin upload;
        // all others are checked in.
        if (key.isLongTermOnly()) {
            UploadSubAdminDataSource.uploadSubAdmin(bean, key, token)
        } else {
            CheckInUtils.checkIn(
                token,
                key.un,
                bean.uuid,
                key.getUserId().toString(),
                bean.timeZone
            )
        }
        // Saved last, after upload or check-in, using the updated pwdid.
        MyTempLockerUtil.saveTempLockerBean( bean, key, token)

    }

    /**
     * True when isLongTerm is set and isByLongTerm is not.
     */
    private fun TempKey.isLongTermOnly(): Boolean {
        return !isByLongTerm && isLongTerm
    }

}
