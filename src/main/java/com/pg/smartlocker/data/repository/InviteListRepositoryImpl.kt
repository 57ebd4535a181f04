/*
 * The admin invitations waiting for the signed-in account (PGNetManager.fetchInviteList). A
 * transport failure throws; the reply is returned as the server sent it.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.InviteListResponse
import com.pg.smartlocker.domain.repositories.InviteListRepository
import com.pg.smartlocker.ui.viewmodels.awaitFirst

class InviteListRepositoryImpl : InviteListRepository {
    override suspend fun getInviteList(): InviteListResponse = PGNetManager.getInstance().fetchInviteList().awaitFirst()
}
