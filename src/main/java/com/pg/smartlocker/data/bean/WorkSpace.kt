/*
 * isCurrentWorkSpace compares pmcId with LockerConfig.getCurrentPmdId() on each read; pmcId defaults to
 * -1.
 */
package com.pg.smartlocker.data.bean

import com.pg.smartlocker.data.config.LockerConfig

data class WorkSpace(
    val pmcId: Long = -1L,
    val pmcName: String = "",
    var sort: Int = 0
){
    val isCurrentWorkSpace:Boolean
        get() = pmcId == LockerConfig.getCurrentPmdId()
}
