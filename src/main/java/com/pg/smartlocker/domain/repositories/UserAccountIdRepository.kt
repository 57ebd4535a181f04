/*
 * The account id of the signed-in user on a lock, cached or fetched.
 */
package com.pg.smartlocker.domain.repositories

interface UserAccountIdRepository {
    suspend fun getAccountId(bluetoothId: String, fetch: Boolean): Long
}
