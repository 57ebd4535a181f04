package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of uploading a shared password's data: its password id. */
class UploadOacNameResponse : BaseResponseBean() {
    var pwdid: String? = null
}
