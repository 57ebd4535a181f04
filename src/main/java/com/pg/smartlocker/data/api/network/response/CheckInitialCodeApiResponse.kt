package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

/** Reply of an initial code check: whether the server holds a backup of the lock's code. */
class CheckInitialCodeApiResponse : BaseResponse() {
    @SerializedName("isBackup")
    var isBackup: Boolean = false
}
