/*
 * isCurrentWorkSpace compares pmcId with LockerConfig.getCurrentPmdId() on each read; pmcId defaults to
 * -1. role is the account's role in the work space as the cloud gives it (AccountUserRole).
 */
package com.pg.smartlocker.data.bean

import com.pg.smartlocker.data.config.LockerConfig

data class WorkSpace(
    val pmcId: Long = -1L,
    val pmcName: String = "",
    var sort: Int = 0,
    val role: String = ""
){
    val isCurrentWorkSpace:Boolean
        get() = pmcId == LockerConfig.getCurrentPmdId()
}
