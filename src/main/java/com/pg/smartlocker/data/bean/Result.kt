/*
 * Outcome of a repository or data-source call: a typed success value, or a failure with a code
 * (20001 when none is known) and an optional message.
 */
package com.pg.smartlocker.data.bean

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Failure(val code: Int = 20001, val message: String? = null) : Result<Nothing>()
}
