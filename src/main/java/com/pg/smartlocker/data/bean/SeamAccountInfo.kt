/*
 * Parcelable account record whose fields all default to zero or blank values.
 */
package com.pg.smartlocker.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SeamAccountInfo(
    val id:Long = 0L,
    val connectedAccountId:String = "",
    val userName :String = "",
    val email:String= "",
    val phone:String = "",
    val imageUrl:String = "",
    val brandName:String = "",
    val userId:Long = 0L,
    val firmsId:Long = 0L,
    val createDate:String = ""
): Parcelable {
    /**
     * Two records count as the same when userId, firmsId and createDate match, regardless of id or
     * profile fields like email.
     */
    fun isSame(other: SeamAccountInfo): Boolean {
        return userId== other.userId&&firmsId== other.firmsId&&createDate==other.createDate
    }
}
