/*
 * Envelope of the replies of the coroutine API (ApiService): the same "cod"/"msg" keys as
 * BaseResponseBean, with the code as a number. 200 means success.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

open class BaseResponse {
    @SerializedName("cod")
    var code: Int = 0

    @SerializedName("msg")
    var message: String? = null

    fun isSuccess(): Boolean = code == SUCCESS

    companion object {
        const val SUCCESS = 200
    }
}
