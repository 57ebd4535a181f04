/*
 * Creates an access user in three steps: it gets a BLE token for the user's lock, registers the
 * user with the server, and then caches the server-completed user locally. If any step fails, that
 * failure is returned unchanged and the later steps don't run.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.api.source.UserAccessApiDataSource
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.source.RemoteAccessCodeDataSource
import com.pg.smartlocker.domain.repositories.UserAccessRepository

class UserAccessRepositoryImpl(
    private val userAccessApiDataSource: UserAccessApiDataSource,
    private val remoteAccessCodeDataSource: RemoteAccessCodeDataSource
) : UserAccessRepository {
    override suspend fun createUser(accessUser: AccessUser): Result<AccessUser> {
        val tokenResult = remoteAccessCodeDataSource.fetchBleToken(accessUser)
        // The token's value isn't read here; this step only checks for failure, and a failure
        // returns before any server call.
        if (tokenResult is Result.Failure) return tokenResult
        val creationResult = createUserOnServer(accessUser)
        return when (creationResult) {
            is Result.Success -> {
                val createdUser = creationResult.data
                // The user is stored only after the server succeeds, so the local record carries
                // the server-assigned ids.
                AccessUserDao.saveAccessUser(createdUser)
                Result.Success(createdUser)
            }
            is Result.Failure -> creationResult
        }
    }

    private suspend fun createUserOnServer(accessUser: AccessUser): Result<AccessUser> {
        return when (val response = userAccessApiDataSource.createAccessUser(accessUser)) {
            is Result.Success -> {
                // copy builds a new user and leaves the caller's object as it was. The response's
                // mediumId becomes uuid, and isSynced is set because the server has just confirmed
                // the user.
                val lock = accessUser.copy(
                    userId = response.data.userId,
                    token = response.data.token,
                    uuid = response.data.mediumId,
                    isSynced = true
                )
                Result.Success(lock)
            }
            is Result.Failure -> response
        }
    }
}
