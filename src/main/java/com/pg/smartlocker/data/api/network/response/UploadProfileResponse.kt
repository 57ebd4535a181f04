package com.pg.smartlocker.data.api.network.response

import android.os.Parcelable
import com.pg.smartlocker.data.api.network.BaseResponseBean
import kotlinx.parcelize.Parcelize

/** Reply of a profile image upload; parcelable, so the upload screen can hand it back. */
@Parcelize
class UploadProfileResponse(
    var imageUrl: String? = null,
    var imageName: String? = null,
    var imagePath: String? = null
) : BaseResponseBean(), Parcelable
