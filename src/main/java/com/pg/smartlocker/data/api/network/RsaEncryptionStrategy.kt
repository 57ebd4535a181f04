package com.pg.smartlocker.data.api.network

import com.pg.smartlocker.data.api.network.bean.RequestBody

/** Encrypts the request JSON with the server's RSA public key (RSAUtils). */
class RsaEncryptionStrategy : EncryptionStrategy {
    override fun encrypt(json: String): String = RequestBody.rsa(json)
}
