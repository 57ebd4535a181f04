/*
 * Uploads a profile image for an access user and records the returned image URL, name and path
 * both remotely and in the local cache.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.api.network.response.UploadProfileResponse
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.source.UpdateAccessUserDataSource
import com.pg.smartlocker.data.source.UpdateProfileDataSource

class UploadUserProfileRepositoryImpl: UploadUserProfileRepository {

    override suspend fun uploadUserProfile(path: String, accessUser: AccessUser) {
        val uploadProfileResponse: UploadProfileResponse =
            UpdateProfileDataSource.uploadProfile(path)
        accessUser.profile = uploadProfileResponse.imageUrl
        accessUser.imageName = uploadProfileResponse.imageName
        accessUser.imagePath = uploadProfileResponse.imagePath
        // The remote update runs before the DAO write, so if it throws, the cache is left
        // unchanged even though accessUser has already been modified.
        UpdateAccessUserDataSource.updateAccessUser(accessUser)
        AccessUserDao.updateProfile(accessUser)
    }
}
