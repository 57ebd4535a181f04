/*
 * Progress of an operation that reports in steps (for example adding a sensor): Loading, any
 * number of Next values, then Completed or Error.
 */
package com.pg.smartlocker.data.bean

sealed class MultipleResult {
    object Loading : MultipleResult()
    data class Next(val data: Any?) : MultipleResult()
    object Completed : MultipleResult()
    data class Error(val throwable: Throwable?) : MultipleResult()
}
