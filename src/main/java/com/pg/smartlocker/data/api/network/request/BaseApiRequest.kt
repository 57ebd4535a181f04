/*
 * Base of the request objects of the coroutine API: the object's Gson JSON, encrypted by the chosen
 * strategy (DES3 by default), becomes the "para" of a RequestBody. A subclass names its logger
 * string in logId; the JSON is then written to the encrypted log.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.Gson
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.EncryptionStrategy
import com.pg.smartlocker.data.api.network.bean.RequestBody

abstract class BaseApiRequest {
    open val logId: Int
        get() = 0

    fun createRequestBody(strategy: EncryptionStrategy = EncryptionStrategy.DES3): RequestBody {
        val json = Gson().toJson(this)
        if (logId != 0) {
            LogUtils.encryptLog(logId, json)
        }
        return RequestBody(data = strategy.encrypt(json))
    }
}
