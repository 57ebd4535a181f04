/*
 * Immutable record of one device medium; every field is nullable and defaults to null.
 */
package com.pg.smartlocker.domain.bean.tapcom

data class DeviceMedium(
    val duId: Long? = null,
    val type: String? = null,
    val pwdId: Long? = null,
    val password: String? = null,
    val fpId: String? = null,
    val fpCode1: Long? = null,
    val fpCode2: Long? = null,
    val token: String? = null,
)
