/*
 * Wraps request data with a header and user properties for Gson. The fields serialize as "header",
 * "payload" and "userProperties".
 */
package com.pg.smartlocker.data.mqtt.model

import com.google.gson.annotations.SerializedName

data class Payload<T>(
    @SerializedName("header")
    val header: Header,
    @SerializedName(PAYLOAD)
    val data: T,
    @SerializedName("userProperties")
    val userProperties: UserProperty = UserProperty()
) {
    companion object {
        const val PAYLOAD = "payload"

        /**
         * Both overloads leave userProperties at its default, so the publish time is stamped when
         * the Payload is built.
         */
        fun <T> create(headerName: String, data: T, requestId: String) = Payload(Header.create(headerName, requestId), data)
        fun <T> create(headerName: String, data: T) = Payload(Header.create(headerName), data)
    }
}
