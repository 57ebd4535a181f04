/*
 * Uploads a profile picture file (PGNetManager.updateProfile, multipart part "file") and returns
 * the server's reply with the stored image's URL, name and path. A reply that is not a success
 * throws ResponseThrowable.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.UploadProfileResponse
import com.pg.smartlocker.ui.viewmodels.awaitSuccess
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

object UpdateProfileDataSource {
    suspend fun uploadProfile(path: String): UploadProfileResponse {
        val file = File(path)
        val part = MultipartBody.Part.createFormData(
            "file", file.name, file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        )
        return PGNetManager.getInstance().updateProfile(part).awaitSuccess()
    }
}
