/*
 * Immutable device–medium link; every field is nullable and defaults to null.
 */
package com.pg.smartlocker.domain.bean.tapcom

data class DeviceMediumRelation(
    val duId: Long? = null,
    val mediumId: Long? = null,
    val pwdId: Long? = null,
    val duType: String? = null,
    val password: String? = null,
)
