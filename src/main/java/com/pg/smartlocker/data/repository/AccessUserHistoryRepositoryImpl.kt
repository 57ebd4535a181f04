/*
 * Builds one lock's access history from users whose access time has expired and whose state is not
 * deleted. Admins and normal users are judged by their own access time. Sub users are judged by
 * the user whose userId matches their adminUserId. The selected users go through
 * AccessUserHistory.fromUsers, and the result is ordered newest first.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.AccessUserHistory
import com.pg.smartlocker.data.access.AccessUserState
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.domain.repositories.AccessUserHistoryRepository

class AccessUserHistoryRepositoryImpl : AccessUserHistoryRepository {
    override suspend fun getAccessUserHistoryList(bluetoothBean: BluetoothBean): List<AccessUserHistory> {
        val historyUsers = mutableListOf<AccessUserHistory>()
        historyUsers.addAll(collectHistoryUsers(bluetoothBean))
        // The sort is stable, so entries with the same historyTime keep the order fromUsers gave
        // them.
        return historyUsers.sortedByDescending { it.historyTime }
    }

    fun collectHistoryUsers(bluetoothBean: BluetoothBean): List<AccessUserHistory> {
        val users = AccessUserDao.getUsersForBluetooth(bluetoothBean)
        val validHistoryUsers = mutableListOf<AccessUser>()

        // Users of any other type are never added.
        users.forEach { user ->
            if (user.userType.isAdmin() || user.userType.isNormalUser()) {
                // A null accessTime counts as not expired, so such users are left out.
                if (user.accessTime?.isExpired() == true) {
                    if (!AccessUserState.isDeleted(user.state)) {
                        validHistoryUsers.add(user)
                    }
                }
            } else if (user.userType.isSubUser()) {
                // A sub user follows the access time of the user it belongs to
                users.find { it.userId == user.adminUserId }?.let {
                    if (it.accessTime?.isExpired() == true) {
                        if (!AccessUserState.isDeleted(user.state)) {
                            validHistoryUsers.add(user)
                        }
                    }
                }
            }
        }

        return AccessUserHistory.fromUsers(validHistoryUsers)
    }
}
