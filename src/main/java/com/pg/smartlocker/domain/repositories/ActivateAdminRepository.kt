/*
 * Declares admin activation from an invite and a temporary key, either directly or for a given MAC
 * address.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.DataResult
import com.pg.smartlocker.data.bean.Invite
import com.pg.smartlocker.data.bean.TempKey

interface ActivateAdminRepository {
    suspend fun activateAdmin(invite: Invite, tempKey: TempKey): DataResult<Unit>
    suspend fun activateAdminByMac(mac: String, invite: Invite, tempKey: TempKey): DataResult<Unit>
}
