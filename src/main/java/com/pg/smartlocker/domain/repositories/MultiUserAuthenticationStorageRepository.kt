/*
 * Contract of MultiUserAuthenticationStorageRepository; MultiUserAuthenticationStorageRepositoryImpl implements it.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.api.network.request.MultiUserAuthenticationStorageRequest

interface MultiUserAuthenticationStorageRepository {
    /**
     * Stores the authentication data in request for accessUser; returns Unit, so failure reaches
     * the caller only as an exception.
     */
    suspend fun storageMultiUserAuthentication(accessUser: AccessUser, request: MultiUserAuthenticationStorageRequest)
}
