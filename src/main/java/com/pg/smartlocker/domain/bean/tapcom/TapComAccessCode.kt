/*
 * Holds one TapCom access code record that Android components can pass to each other as a
 * Parcelable.
 */
package com.pg.smartlocker.domain.bean.tapcom

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TapComAccessCode(
    val id: Long,
    val tapcomMediumId: Long,
    val accessCodeMediumId: Long?,
    val pwdId: Long?,
    val duType: String?,
    val accessCode: String?,
    val token: String? = null
) : Parcelable
