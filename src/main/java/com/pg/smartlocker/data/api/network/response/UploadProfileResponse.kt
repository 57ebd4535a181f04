package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of a profile image upload. */
class UploadProfileResponse : BaseResponseBean() {
    var imageUrl: String? = null
    var imageName: String? = null
    var imagePath: String? = null
}
