/*
 * Refreshes a lock's state and then streams its access users as ResultWrapper values. Whatever
 * AccessUserListRepository emits is forwarded unchanged. The lock's own user list is then read
 * page by page through AccessUser122Cmd and compared by userId with the effective users held in
 * AccessUserDao. Finally the DAO's sorted effective users are emitted, followed by Completed. A
 * lock user with no matching userId in the DAO list counts as new, and one that matches but
 * differs in passcode, multiple verification or user type counts as updated.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ResultWrapper
import com.pg.smartlocker.data.ble.cmd.AccessUser122Cmd
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.source.AccessUserList122CmdDataSource
import com.pg.smartlocker.domain.repositories.AccessUserListRepository
import com.pg.smartlocker.domain.repositories.LockStateRepository
import com.pg.smartlocker.domain.repositories.SyncLockAccessUserListRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SyncLockAccessUserListRepositoryImpl(
    private val lockStateRepository: LockStateRepository,
    private val accessUserListRepository: AccessUserListRepository
) : SyncLockAccessUserListRepository {
    /**
     * The steps run in order inside a cold flow, so nothing happens until it is collected. The
     * lock state is refreshed before any result is emitted, and Completed is the last item when no
     * step throws.
     */
    override suspend fun syncLockAccessUserList(bluetoothBean: BluetoothBean): Flow<ResultWrapper<List<AccessUser>>> = flow {
        lockStateRepository.refreshLockState(bluetoothBean)
        accessUserListRepository.getAccessUserList(bluetoothBean).collect { emit(it) }

        syncLockAccessUser(bluetoothBean)
        emit(ResultWrapper.Success(AccessUserDao.instance.getSortedEffectiveUsers(bluetoothBean)))
        emit(ResultWrapper.Completed)
    }

    private suspend fun syncLockAccessUser(bluetoothBean: BluetoothBean) {
        val lockAccessUserList = loadLockAccessUserList(bluetoothBean)
        val effectiveAccessUserList = AccessUserDao.instance.getEffectiveUsers(bluetoothBean)

        val newAddedUserList = mutableListOf<AccessUser>()
        val updatedUserList = mutableListOf<AccessUser>()

        // A matched user whose compared fields are all equal goes into neither list.
        for (lockAccessUser in lockAccessUserList) {
            if (isNotInList(effectiveAccessUserList, lockAccessUser)) {
                newAddedUserList.add(lockAccessUser)
            } else {
                if (isDifferentFromCache(effectiveAccessUserList, lockAccessUser)) {
                    updatedUserList.add(lockAccessUser)
                }
            }
        }
        // The collected lists are not used any further.
    }

    private fun isNotInList(effectiveAccessUserList: List<AccessUser>, lockAccessUser: AccessUser) = findMatchingUser(effectiveAccessUserList, lockAccessUser) == null

    private suspend fun loadLockAccessUserList(bluetoothBean: BluetoothBean): MutableList<AccessUser> {
        val lockAccessUserList = mutableListOf<AccessUser>()
        val cmd = AccessUser122Cmd()
        var page = 0
        // Pages are requested starting at 1, since page is pre-incremented from 0, so the calls
        // ask for 1, 2, 3 and so on. The same cmd instance is passed on every call, so the loop
        // ends only once cmd.isEnd() reports true. Users from all pages are appended in page
        // order.
        while (!cmd.isEnd()) {
            lockAccessUserList.addAll(AccessUserList122CmdDataSource.instance.fetchPage(bluetoothBean, cmd, ++page))
        }
        return lockAccessUserList
    }

    private fun isDifferentUser(accessUser: AccessUser, cacheAccessUser: AccessUser?) = !isSameUser(accessUser, cacheAccessUser)

    private fun isDifferentFromCache(cacheAccessUserList: List<AccessUser>, lockAccessUser: AccessUser): Boolean {
        val cache = findMatchingUser(cacheAccessUserList, lockAccessUser)
        return isDifferentUser(lockAccessUser, cache)
    }

    /**
     * Only passcode, multiple verification and user type are compared, so a change in any other
     * field never makes a user count as updated.
     */
    private fun isSameUser(accessUser: AccessUser, cacheAccessUser: AccessUser?): Boolean {
        return AccessUser.isSamePasscode(accessUser, cacheAccessUser)
                && AccessUser.isSameMultipleVerification(accessUser, cacheAccessUser)
                && AccessUser.isSameUserType(accessUser, cacheAccessUser)
    }

    /**
     * Returns the first entry with the same userId, or null; if the list holds duplicate userIds,
     * the later ones are never consulted.
     */
    private fun findMatchingUser(effectiveAccessUserList: List<AccessUser>, lockAccessUser: AccessUser)
        = effectiveAccessUserList.find { it.userId == lockAccessUser.userId }
}
