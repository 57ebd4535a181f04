/*
 * How the JSON of an ApiService request is turned into the "para" of its RequestBody: DES3 with
 * the key the server issued (the default), or RSA for the calls made before that key exists.
 */
package com.pg.smartlocker.data.api.network

import com.pg.smartlocker.data.api.network.bean.RequestBody

fun interface EncryptionStrategy {
    fun encrypt(json: String): String

    companion object {
        @JvmField
        val DES3 = EncryptionStrategy { RequestBody.des3(it) }
    }
}
