/*
 * A passcode to store in the lock: access type 3 is a recurring code (week and daily times),
 * others a guest code with start and end ("yyMMddHHmm") or none.
 */
package com.pg.smartlocker.data.bean.cmd

import com.pg.smartlocker.data.bean.WeekBean

data class AccessCodeInfo(
    val accessType: Int,
    val pwd: String?,
    val pwdId: String?,
    val week: WeekBean? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val userName: String? = null,
)
