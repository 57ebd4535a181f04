/*
 * Media sharing one token; mediumList defaults to empty, other fields to null.
 */
package com.pg.smartlocker.domain.bean.tapcom

data class DeviceMediumTokenGroup(
    val token: String? = null,
    val userAcuId: Long? = null,
    val adminAcuId: Long? = null,
    val mediumList: List<DeviceMedium> = emptyList(),
)
