/*
 * Saves a user that is still a draft (not yet written to the lock).
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.access.AccessUser

interface NewPasscodeRepository {
    suspend fun updateForDraft(accessUser: AccessUser)
}
