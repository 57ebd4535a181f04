/*
 * State of a request as handed to the UI through LiveData: responseType 1 = started, 0 = a result
 * (data), -1 = failed (error), 2 = finished.
 */
package com.pg.smartlocker.data.api.network

data class Data<T>(
    val responseType: Int,
    val data: T? = null,
    val error: Error? = null
)
