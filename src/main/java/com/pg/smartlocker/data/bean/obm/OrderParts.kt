/*
 * The parts of an installation order (OBM) the locksmith fills in: the installed lock and hub
 * (state, time in epoch ms, serial number), the detection (time, battery %, door state; abnormal
 * below LOW_BATTERY or with the door open), the photos, and the review.
 */
package com.pg.smartlocker.data.bean.obm

import android.os.Parcel
import android.os.Parcelable
import com.pg.smartlocker.utils.UIUtil
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderLock(
    val lockState: LockState,
    val dateTime: Long,
    val lockModel: String,
    val serialNumber: String
) : Parcelable

@Parcelize
data class OrderHub(
    val hubState: HubState,
    val dateTime: Long,
    val serialNumber: String
) : Parcelable

@Parcelize
data class OrderDetection(
    val dateTime: Long,
    val electricity: Int,
    val lockState: DoorState
) : Parcelable {
    fun isAbnormal(): Boolean = electricity < LOW_BATTERY || lockState == DoorState.OPENED

    companion object {
        const val LOW_BATTERY = 20
    }
}

@Parcelize
data class OrderPhoto(
    val id: Long = 0,
    val url: String,
    val createTime: Long = System.currentTimeMillis()
) : Parcelable

/**
 * The review of a finished order. Written inline into the order's Parcel, so CREATOR is a plain
 * companion object that Kotlin callers can reach.
 */
data class OrderReview(
    val state: ReviewState,
    val dateTime: Long,
    val remark: String?,
    val reasons: List<ReviewReason> = emptyList()
) : Parcelable {

    fun isHubReason(): Boolean = reasons.contains(ReviewReason.HUB)

    fun isDetectionReason(): Boolean = reasons.contains(ReviewReason.DETECTION)

    fun isPhotoReason(): Boolean = reasons.contains(ReviewReason.PHOTO)

    /** The reasons' texts, one a line. */
    fun mapReason(): String = reasons.joinToString("\n") { UIUtil.getString(it.resId) }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(state.name)
        parcel.writeLong(dateTime)
        parcel.writeString(remark)
        parcel.writeInt(reasons.size)
        reasons.forEach { parcel.writeString(it.name) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OrderReview> {
        override fun createFromParcel(parcel: Parcel): OrderReview {
            val state = ReviewState.valueOf(parcel.readString()!!)
            val dateTime = parcel.readLong()
            val remark = parcel.readString()
            val reasons = (0 until parcel.readInt()).map { ReviewReason.valueOf(parcel.readString()!!) }
            return OrderReview(state, dateTime, remark, reasons)
        }

        override fun newArray(size: Int): Array<OrderReview?> = arrayOfNulls(size)
    }
}
