/*
 * Screen state emitted by view models: loading, success with a value, or a failure carrying a code
 * (20001 when none is known) and an optional message.
 */
package com.pg.smartlocker.data.bean

sealed class UiState<out T> {
    object Loading : UiState<Nothing>()
    data class Success<out T>(val value: T) : UiState<T>()
    data class Failure(val code: Int = 20001, val message: String? = null) : UiState<Nothing>()
}
