/*
 * A new account's details together with its chosen security question and answer.
 */
package com.pg.smartlocker.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SecurityIssueBean(
    val email: String,
    val areaCode: String,
    val phoneNumber: String,
    val firstName: String,
    val lastName: String,
    val question: String,
    val answer: String
) : Parcelable
