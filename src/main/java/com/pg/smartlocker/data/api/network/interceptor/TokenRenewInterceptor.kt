/*
 * Renews an expired session. When the server answers a request with a token-expired code
 * (BaseResponseBean.isTokenExpired: 403/407/408), it signs in again with the stored account,
 * password hash and cloud id (PGNetManager.getNewToken, run synchronously) and, if that succeeds,
 * sends the original request once more; the new token is taken up by AuthorizationInterceptor,
 * which runs after this interceptor. The sign-in call itself is never renewed.
 */
package com.pg.smartlocker.data.api.network.interceptor

import android.text.TextUtils
import com.google.gson.Gson
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.config.LockerConfig
import okhttp3.Interceptor
import okhttp3.Response

class TokenRenewInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (!response.isSuccessful || request.url.encodedPath.endsWith("/$LOGIN_PATH")) {
            return response
        }
        if (!isTokenExpired(response) || !renewToken()) {
            return response
        }
        response.close()
        return chain.proceed(request)
    }

    private fun isTokenExpired(response: Response): Boolean {
        val contentType = response.body?.contentType()
        if (contentType != null && contentType.subtype != "json") return false
        return try {
            val body = response.peekBody(MAX_PEEK).string()
            Gson().fromJson(body, BaseResponseBean::class.java)?.isTokenExpired == true
        } catch (e: Exception) {
            false
        }
    }

    private fun renewToken(): Boolean {
        val account = LockerConfig.getUserEmail()
        val password = LockerConfig.getAccountPwdCiphertext()
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) return false
        return try {
            val renewed = PGNetManager.getInstance()
                .getNewToken(account, password, LockerConfig.getUserClientId())
                .execute()
            renewed.body()?.isSucess == true
        } catch (e: Exception) {
            LogUtils.logE(e)
            false
        }
    }

    private companion object {
        const val LOGIN_PATH = "login"
        const val MAX_PEEK = 64 * 1024L
    }
}
