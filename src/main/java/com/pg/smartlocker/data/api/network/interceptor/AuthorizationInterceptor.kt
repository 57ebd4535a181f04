/*
 * Carries the session token. Requests get the stored token as the "Authorization" header (raw
 * value, as the explicit uploads and the push calls send it) unless they set one themselves; a
 * token the server returns in an "Authorization" response header (sign-in, renewal) is stored for
 * the following requests.
 */
package com.pg.smartlocker.data.api.network.interceptor

import android.text.TextUtils
import com.pg.smartlocker.data.config.LockerConfig
import okhttp3.Interceptor
import okhttp3.Response

class AuthorizationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val token = LockerConfig.getLockAuthorizationToken()
        if (request.header(HEADER) == null && !TextUtils.isEmpty(token)) {
            request = request.newBuilder().header(HEADER, token).build()
        }
        val response = chain.proceed(request)
        val newToken = response.header(HEADER)
        if (!newToken.isNullOrEmpty() && newToken != token) {
            LockerConfig.setLockAuthorizationToken(newToken)
        }
        return response
    }

    companion object {
        const val HEADER = "Authorization"
    }
}
