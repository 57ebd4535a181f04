/*
 * Stores a multi-user authentication setting for an access user, both on the lock and in local
 * storage. The steps run in a fixed order: prepare the lock or the draft, send the command, store
 * the request, then update the user relation and the access user. None of the calls is wrapped, so
 * an exception from any step stops every later step.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.UserRelation
import com.pg.smartlocker.data.api.network.request.MultiUserAuthenticationStorageRequest
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.cache.dao.UserRelationDao
import com.pg.smartlocker.data.exception.NewAccessUserException
import com.pg.smartlocker.data.source.MultiUserAuthentication142CmdDataSource
import com.pg.smartlocker.data.source.MultiUserAuthenticationStorageDatSource
import com.pg.smartlocker.domain.repositories.LockStateRepository
import com.pg.smartlocker.domain.repositories.MultiUserAuthenticationStorageRepository
import com.pg.smartlocker.domain.repositories.NewPasscodeRepository

class MultiUserAuthenticationStorageRepositoryImpl(
    private val lockStateRepository: LockStateRepository,
    private val newPasscodeRepository: NewPasscodeRepository
) : MultiUserAuthenticationStorageRepository {

    @Throws(NewAccessUserException::class)
    override suspend fun storageMultiUserAuthentication(
        accessUser: AccessUser,
        request: MultiUserAuthenticationStorageRequest
    ) {
        // Only non-draft users have their lock state refreshed from their bluetooth bean. Draft
        // users are updated through the passcode repository instead.
        if (!accessUser.isDraft) {
            lockStateRepository.refreshLockState(accessUser.bluetooth)
        } else {
            newPasscodeRepository.updateForDraft(accessUser)
        }
        // The command reaches the lock before anything is stored, so a throwing send leaves local
        // storage untouched.
        MultiUserAuthentication142CmdDataSource.send(accessUser, request)
        MultiUserAuthenticationStorageDatSource.store(request)
        //更新UserRelation
        val userRelation = UserRelation(
            accessUser.uuid2,
            accessUser.userId,
            request.relationUserId,
            request.multiAuthState
        )
        // The relation saved here pairs the user's uuid2 and userId with the request's relation
        // user id and auth state.
        UserRelationDao.update(userRelation)
        //更新AccessUser
        AccessUserDao.updateMultipleVerification(accessUser, 0)
    }
}
