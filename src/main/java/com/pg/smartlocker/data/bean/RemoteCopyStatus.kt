/*
 * Holds one remote copy entry decoded by Gson; the JSON key "cod" fills the mutable code field.
 * The is-methods compare that code against the companion's status constants, and typeName turns
 * type into a localized label.
 */
package com.pg.smartlocker.data.bean

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.utils.UIUtil

data class RemoteCopyStatus(
    val fpCode: Int,
    @SerializedName("mainCode")
    val mainCode: String,
    @SerializedName("cod")
    var code: Int,
    val name: String,
    val type: String,
    val taskInfoId: String,
) {

    companion object {
        const val INITIAL = 0
        const val SUCCESS = 200
        const val NOT_STARTED = 201
        const val FAILURE = 205
        const val PROGRESS = 204
        const val FAMILY = "FC"
        const val FINGER_PRINT = "FP"
    }

    fun isInitial() = code == INITIAL
    fun isFailure() = code == FAILURE
    fun isNotStarted() = code == NOT_STARTED
    fun isSuccess() = code == SUCCESS
    fun isProgress() = code == PROGRESS

    val typeName: String
        get() {
            // Only "FC" gets the family-member label; "FP" and any other or unknown type fall back
            // to the fingerprint label.
            return if (isFamily()) UIUtil.getString(R.string.family_member) else UIUtil.getString(R.string.permission_fingerprint)
        }

    fun isFamily() = type == FAMILY
    fun isFingerprint() = type == FINGER_PRINT

    override fun toString(): String {
        return "RemoteCopyStatus(fpCode=$fpCode, mainCode='$mainCode', code=$code, name='$name', type='$type', taskInfoId='$taskInfoId')"
    }
}
