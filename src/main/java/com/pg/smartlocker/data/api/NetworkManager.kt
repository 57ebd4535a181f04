/*
 * Runs the calls of the coroutine API (ApiService, built once from RetrofitServiceManager) off the
 * main thread. request/callApi turn the outcome into a Result: a reply whose code is not a success,
 * an HTTP error status, a transport failure or an unreadable body become Result.Failure with the
 * code and the message the app shows for it; apiCall returns the reply itself and lets errors
 * propagate.
 */
package com.pg.smartlocker.data.api

import com.google.gson.JsonParseException
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.RetrofitServiceManager
import com.pg.smartlocker.data.api.network.response.BaseResponse
import com.pg.smartlocker.data.bean.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

object NetworkManager {
    /** Code of a failure without an answer from the server (no connection, unreadable reply). */
    const val NETWORK_ERROR = -1

    val apiService: ApiService by lazy {
        RetrofitServiceManager.getInstance().create(ApiService::class.java)
    }

    suspend fun <T> request(block: suspend ApiService.() -> T): Result<T> = callApi { it.block() }

    suspend fun <T> callApi(block: suspend (ApiService) -> T): Result<T> = withContext(Dispatchers.IO) {
        try {
            val response = block(apiService)
            when {
                response is BaseResponse && !response.isSuccess() ->
                    Result.Failure(response.code, response.message ?: BaseResponseBean.getMessage(response.code))
                response is BaseResponseBean && !response.isSucess ->
                    Result.Failure(response.intCode, response.errorInfo)
                else -> Result.Success(response)
            }
        } catch (e: HttpException) {
            LogUtils.logE(e)
            Result.Failure(e.code(), BaseResponseBean.getMessage(e.code()))
        } catch (e: IOException) {
            LogUtils.logE(e)
            Result.Failure(NETWORK_ERROR, e.message)
        } catch (e: JsonParseException) {
            LogUtils.logE(e)
            Result.Failure(NETWORK_ERROR, e.message)
        }
    }

    suspend fun <T> apiCall(block: suspend (ApiService) -> T): T = withContext(Dispatchers.IO) {
        block(apiService)
    }
}
