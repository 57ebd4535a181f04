/*
 * Callback of a single API call: the parsed body with the raw Retrofit response, or the failure.
 */
package com.pg.smartlocker.data.api.network

import retrofit2.Response

interface ApiCallback<T> {
    fun onSuccess(result: T, response: Response<*>?)

    fun onFailure(ex: HttpException, response: Response<*>?)
}
