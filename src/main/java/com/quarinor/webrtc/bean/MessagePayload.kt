/*
 * Base class for payloads; toJsonString serializes whichever subclass instance it is called on,
 * using Gson.
 */
package com.quarinor.webrtc.bean

import com.google.gson.Gson

/**
 * 约定所有 data payload 继承它
 */
open class MessagePayload {
    fun toJsonString(): String {
        return Gson().toJson(this@MessagePayload)
    }
}
