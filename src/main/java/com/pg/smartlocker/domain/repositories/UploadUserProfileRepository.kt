/*
 * Contract of UploadUserProfileRepository; UploadUserProfileRepositoryImpl implements it.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.access.AccessUser

interface UploadUserProfileRepository {
    suspend fun uploadUserProfile(path: String, accessUser: AccessUser)
}
