/*
 * Pairs a TapCom code with a crdntlId stored as a string.
 */
package com.pg.smartlocker.domain.bean.tapcom

data class TapComSave(
    val tapComCode: Long,
    val crdntlId: String
)
