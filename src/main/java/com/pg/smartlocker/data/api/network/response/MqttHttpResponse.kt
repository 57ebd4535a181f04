package com.pg.smartlocker.data.api.network.response

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/** Reply of an MQTT protocol message sent over HTTP: the answer's payload. */
class MqttHttpResponse(
    @SerializedName("payload") val payload: JsonElement? = null
) : BaseResponse()
