/*
 * Outcome of a one-shot operation: Success with its data or Error with the cause.
 */
package com.pg.smartlocker.data.bean

sealed class DataResult<out T> {
    data class Success<out T>(val data: T) : DataResult<T>()
    data class Error(val throwable: Throwable) : DataResult<Nothing>()
}
