/*
 * The user ID proposed for a new access user of a lock: the lowest ID no stored user of the lock
 * holds, or (fetch) a random free one.
 */
package com.pg.smartlocker.domain.repositories

interface UserAccountIdRepository {
    suspend fun getAccountId(bluetoothId: String, fetch: Boolean): Long
}
