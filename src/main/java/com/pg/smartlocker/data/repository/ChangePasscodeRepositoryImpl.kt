/*
 * Changes a user's access passcode. It updates the user through the repository and marks the user
 * activated. It then saves a new passcode or updates the existing one, depending on what the local
 * store already holds for that lock and user. Finally it rereads the stored passcode and may check
 * in before writing the user's fields back locally.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.AccessUserState
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.source.SaveNewAccessPasscodeDataSource
import com.pg.smartlocker.data.source.UpdateUserPasscodeDataSource
import com.pg.smartlocker.domain.repositories.AccessUserRepository
import com.pg.smartlocker.domain.repositories.ChangePasscodeRepository
import com.pg.smartlocker.utils.CheckInUtils

class ChangePasscodeRepositoryImpl(
    private val accessUserRepository: AccessUserRepository
) : ChangePasscodeRepository {

    override suspend fun changeAccessPasscode(accessUser: AccessUser) {
        accessUserRepository.updateAccessUser(accessUser)
        accessUser.state = AccessUserState.ACTIVATED

        val currentPasscode = AccessUserDao.getAccessUser(
            accessUser.bluetooth,
            accessUser.userId
        )?.passcode

        // A missing record and a record with a null or empty passcode both count as having no
        // passcode, so either case goes through the save path.
        if (currentPasscode.isNullOrEmpty()) {
            SaveNewAccessPasscodeDataSource.save(accessUser)
        } else {
            UpdateUserPasscodeDataSource.update(accessUser)
        }

        val savePasscode = AccessUserDao.getUserPasscode(
            accessUser.bluetooth,
            accessUser.userId
        )

        // The check-in runs only when nothing is stored after the save or update and the user has
        // an unexpired access time.
        if (savePasscode.isNullOrEmpty() && accessUser.hasValidAccessTime()) {
            CheckInUtils.checkIn(
                accessUser.token,
                accessUser.name,
                accessUser.bluetooth.uuid,
                accessUser.userId.toString(),
                accessUser.bluetooth.timeZone
            )
        }
        AccessUserDao.updateUserFields(accessUser)
    }

    private fun AccessUser.hasValidAccessTime(): Boolean {
        // A null access time counts as invalid, so it never triggers a check-in.
        val accessTime = this.accessTime ?: return false
        return !accessTime.isExpired()
    }
}
