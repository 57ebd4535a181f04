/*
 * Proposes a user ID for a new access user of a lock from the lock's stored access users
 * (AccessUserDao): IDs run from 1 to LockerConfig.getMaxUserId(); without fetch the lowest free
 * one, with fetch a random free one (the lowest while the account's maximum is not known yet). A
 * lock whose IDs are all taken fails with the server's "access users at the limit" code.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.domain.repositories.UserAccountIdRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.random.Random

class UserAccountIdRepositoryImpl : UserAccountIdRepository {

    override suspend fun getAccountId(bluetoothId: String, fetch: Boolean): Long = withContext(Dispatchers.IO) {
        val lock = LockerManager.getLockByUuid(bluetoothId)
        val used = lock?.let { bean -> AccessUserDao.getUsersForBluetooth(bean).map { it.userId }.toHashSet() } ?: hashSetOf()
        val maxId = LockerConfig.getMaxUserId()
        if (maxId <= 0) {
            return@withContext generateSequence(1L) { it + 1 }.first { it !in used }
        }
        if (used.count { it in 1..maxId } >= maxId) {
            throw ResponseThrowable(USER_LIMIT_CODE, null)
        }
        if (fetch) {
            var id: Long
            do {
                id = Random.nextLong(1, maxId + 1)
            } while (id in used)
            id
        } else {
            (1..maxId).first { it !in used }
        }
    }

    companion object {
        private const val USER_LIMIT_CODE = "9022"
    }
}
