/*
 * Parcelable bundle of inputs for a tap code entry: name, time window, weekData, one-time flag,
 * optional message and image.
 */
package com.pg.smartlocker.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MediumTapComCodeInput(
    val isOneTime: Boolean = false,
    val firstName: String,
    val fromDateTime: Long,
    val toDateTime: Long,
    val weekData: Int = 0,
    val message: String? = null,
    val imageName: String? = null,
    val imagePath: String? = null
) : Parcelable
