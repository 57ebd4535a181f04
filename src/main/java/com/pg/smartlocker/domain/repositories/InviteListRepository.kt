/*
 * The invitations waiting for the signed-in account.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.api.network.response.InviteListResponse

interface InviteListRepository {
    suspend fun getInviteList(): InviteListResponse
}
