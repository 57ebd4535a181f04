/*
 * The sign-up form carried between the registration screens.
 */
package com.pg.smartlocker.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RegisterInfo(
    val email: String,
    val firstName: String,
    val lastName: String,
    val areaCode: String,
    val phoneNumber: String
) : Parcelable
