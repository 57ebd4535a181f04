/*
 * Declares saving TapCom data from a save request and fetching TapCom data for an access user.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.api.network.request.TapComDataSaveRequest

interface TapComRepository {
    suspend fun saveTapComData(tapComDataSaveRequest: TapComDataSaveRequest): Any

    suspend fun fetchTapComData(accessUser: AccessUser): Any
}
