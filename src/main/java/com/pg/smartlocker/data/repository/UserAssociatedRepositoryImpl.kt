/*
 * Finds which users of the same lock are linked to a given user. It draws from the lock's
 * effective users, keeps their sorted order, and retains those that pass either of two checks.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.domain.repositories.UserAssociatedRepository

class UserAssociatedRepositoryImpl : UserAssociatedRepository {
    override suspend fun findAssociatedUsers(accessUser: AccessUser): List<AccessUser> {
        val lock = accessUser.bluetooth
        val userList = AccessUserDao.getSortedEffectiveUsers(lock)
        val associatedUsers = userList.filter { isSameAccountNamed(it, accessUser) || isAssociatedUser(it, accessUser) }
        return associatedUsers
    }

    private fun isSameAccountNamed(provider: AccessUser, consumer: AccessUser): Boolean {
        // Matches the same userId only when that entry has both a non-empty passcode and a
        // fingerprint number above 0. A same-id entry with only a passcode is left out.
        return provider.userId == consumer.userId && provider.passcode?.isNotEmpty() == true && provider.fpNumber > 0
    }

    private fun isAssociatedUser(provider: AccessUser, consumer: AccessUser): Boolean {
        // Other users qualify if they have at least one credential, unless their type is shared, a
        // relation is enabled or multiple verification is on.
        return provider.userId != consumer.userId
                && !provider.userType.isSharedType()
                && (provider.passcode?.isNotEmpty() == true || provider.fpNumber > 0)
                && !provider.isRelationEnabled
                && !provider.isMultipleVerificationEnabled
    }
}
