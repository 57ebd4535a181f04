/*
 * Pairs a TapCom code with a crdntlId stored as a Long.
 */
package com.pg.smartlocker.domain.bean.tapcom

data class UserTapComAddition(
    val tapComCode: Long,
    val crdntlId: Long
)
