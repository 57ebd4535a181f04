/*
 * Item of a Flow that delivers data in steps (cached list first, then the list read from the
 * lock): any number of Success items, then Completed.
 */
package com.pg.smartlocker.data.bean

sealed class ResultWrapper<out T> {
    data class Success<out T>(val data: T) : ResultWrapper<T>()
    object Completed : ResultWrapper<Nothing>()
}
