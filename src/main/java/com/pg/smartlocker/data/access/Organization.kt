/*
 * Small parcelable parts of an access user: the department and position it belongs to in a work
 * space, its alarm phone, and a link to another user for two-person authentication.
 */
package com.pg.smartlocker.data.access

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Department(val id: Long, val name: String) : Parcelable

@Parcelize
data class Position(val id: Long, val name: String) : Parcelable

@Parcelize
data class Phone(val number: String, val areaCode: String) : Parcelable

/** keyId must be confirmed by relKeyId when state is on. */
@Parcelize
data class UserRelation(
    val deviceId: String,
    val keyId: Long,
    val relKeyId: Long,
    val state: Boolean
) : Parcelable {
    fun isEnabled(): Boolean = state

    fun getRelatedUserId(): Long = relKeyId
}
