/*
 * What a user's sensor list screen (fingerprints, cards) shows: Loading, a list (Next), and
 * finally Completed or Error.
 */
package com.pg.smartlocker.data.bean

import com.pg.smartlocker.data.access.UserSensor

sealed class LiveDataResult {
    object Loading : LiveDataResult()
    data class Next(val data: List<UserSensor>?) : LiveDataResult()
    object Completed : LiveDataResult()
    data class Error(val throwable: Throwable?) : LiveDataResult()
}
