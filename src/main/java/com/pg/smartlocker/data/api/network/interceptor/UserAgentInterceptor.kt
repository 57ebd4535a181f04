/*
 * Sends the app's user agent (version code, device model, OS version) with every request.
 */
package com.pg.smartlocker.data.api.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(private val userAgent: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .removeHeader(HEADER)
            .header(HEADER, userAgent)
            .build()
        return chain.proceed(request)
    }

    private companion object {
        const val HEADER = "User-Agent"
    }
}
