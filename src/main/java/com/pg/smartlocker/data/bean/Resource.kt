/*
 * Load state handed to LiveData observers: loading, a loaded value, or the error that ended the
 * load.
 */
package com.pg.smartlocker.data.bean

sealed class Resource<out T> {
    object Loading : Resource<Nothing>()
    data class Success<out T>(val data: T) : Resource<T>()
    data class Error(val throwable: Throwable) : Resource<Nothing>()
}
