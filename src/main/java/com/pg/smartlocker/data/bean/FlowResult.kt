/*
 * Item of a Flow that reports a long-running operation: progress values (Next), then either
 * Completed or a Failure with a code and optional message.
 */
package com.pg.smartlocker.data.bean

sealed class FlowResult<out T> {
    data class Next<out T>(val data: T) : FlowResult<T>()
    data class Failure(val code: Int, val message: String? = null) : FlowResult<Nothing>()
    object Completed : FlowResult<Nothing>()
}
