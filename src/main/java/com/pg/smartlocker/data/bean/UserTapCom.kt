/*
 * Parcelable value pairing a code with device, user and medium ids; both links default to null.
 */
package com.pg.smartlocker.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserTapCom(
    val code: String,
    val deviceId: String,
    val userId: Long,
    val mediumId: Long,
    val shortLink: String? = null,
    val longLink: String? = null) : Parcelable
