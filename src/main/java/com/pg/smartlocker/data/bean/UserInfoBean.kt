/*
 * A work-space staff member as entered in the staff form: user number, names, account and
 * password, department and job numbers and unlocking mode.
 */
package com.pg.smartlocker.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserInfoBean @JvmOverloads constructor(
    var userNo: String,
    var firstName: String,
    var lastName: String,
    var userId: Long = 0,
    var account: String? = null,
    var password: String? = null,
    var deptNo: String? = null,
    var jobNo: String? = null,
    var unlimitedNo: String? = null,
    var unlockingMode: Int = 0
) : Parcelable {
    val userNoInt: Int get() = userNo.toIntOrNull() ?: 0
}
