/*
 * Holds one lock-installation order for a room: its workflow state, the attached lock, hub,
 * detection, photos, review and lock-setting data. The boolean helpers turn the state and these
 * nested objects into workflow decisions. shouldInstallHub combines Bluetooth capability, the
 * hub-pairing need and the review reason. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. Before state, photos, review, pmcId and lockSetting, an int flag of 0
 * marks null and 1 means the value follows, so any field change must be mirrored in both places.
 */
package com.pg.smartlocker.data.bean.obm

import android.os.Parcel
import android.os.Parcelable
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig

data class Order(
    val orderId: String,
    val propertyId: Long = 0,
    val roomId: Long = 0,
    //房间名称
    val roomName: String = "",
    //房间所在的地点名称
    val propertyName: String = "",

    //区域
    val region: String? = "",
    //详细地址
    val address: String? = "",

    val state: OrderState?,
    var deviceId: String? = null,
    val createTime: Long = System.currentTimeMillis(),
    val updateTime: Long = System.currentTimeMillis(),
    val orderLock: OrderLock? = null,
    val orderHub: OrderHub? = null,
    var orderDetection: OrderDetection? = null,
    val photos: List<OrderPhoto>? = null,
    //审核
    val orderReview: OrderReview? = null,

    val bluetoothBean: BluetoothBean? = null,

    val pmcId: Int? = 0,

    val pmcName: String? = "",

    //所属的公寓名
    val buildingName: String? = "",

    //锁配置相关信息
    val lockSettingConfig: OrderLockSettingConfigModel? = null,

    //锁设置状态相关信息
    var lockSetting: OrderLockSettingModel? = null
) : Parcelable {

    fun isInstalled(): Boolean = state == OrderState.FINISHED

    fun isNeedLockSetting(): Boolean =
        lockSettingConfig != null && lockSettingConfig.isNeedLockSetting()

    /**
     * A missing lockSetting counts as still needing setting, as does one whose isSetting() returns
     * false.
     */
    fun shouldLockSetting() = lockSetting == null || (lockSetting?.isSetting() == false)

    fun isReview(): Boolean = state == OrderState.REVIEW

    fun isLocksmithLockSetting() = LockerConfig.isLocksmithLockSetting(orderId)

    fun isUnStarted(): Boolean = state == OrderState.UN_STARTED

    fun isUnFinished(): Boolean = state == OrderState.UN_FINISHED

    fun isNoPhotos(): Boolean = photos == null || photos.isEmpty()

    fun isNotInstalledHub(): Boolean {
        return orderHub == null
    }

    fun isRejected(): Boolean = state == OrderState.REJECTED

    /**
     * Cancel is offered only while the order is in REVIEW or UN_FINISHED.
     */
    fun isSupportCancel() = isReview() || isUnFinished()

    fun shouldShowReview(): Boolean {
        return (isRejected() || isInstalled()) && orderReview != null
    }

    /**
     * A hub needs installing when none is recorded, or when the review gives a hub reason. A null
     * review makes the second check false.
     */
    private fun shouldInstallOrReinstallHub() =
        isNotInstalledHub() || (orderReview?.isHubReason() == true)

    private fun shouldPairWiFi(isPreset: Boolean) =
        (lockSettingConfig?.isInstallingHub() == true) || isPreset

    /**
     * Returns false for null Bluetooth, or when the config is not installing a hub and isPreset is
     * false. Otherwise both capability branches defer to shouldInstallOrReinstallHub. For example,
     * Bluetooth that supports only adding a hub, with orderHub null and isPreset true, gives true.
     */
    fun shouldInstallHub(bluetooth: BluetoothBean?, isPreset: Boolean): Boolean {
        //没有蓝牙，不需要
        bluetooth ?: return false

        if (shouldPairWiFi(isPreset).not()) return false

        return when {
            bluetooth.isSupportConfigWifi() -> shouldInstallOrReinstallHub()
            //不支持配置网络的蓝牙
            bluetooth.isSupportAddHub() -> shouldInstallOrReinstallHub()
            else -> false
        }
    }

    /**
     * The read order must match writeToParcel field for field, or every later value is misread.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else (OrderState.valueOf(parcel.readString()!!)),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readParcelable<OrderLock>(Order::class.java.classLoader),
        parcel.readParcelable<OrderHub>(Order::class.java.classLoader),
        parcel.readParcelable<OrderDetection>(Order::class.java.classLoader),
        if (parcel.readInt() == 0) null else {
            (0 until parcel.readInt()).map {
                parcel.readParcelable<OrderPhoto>(Order::class.java.classLoader)
            }.filterNotNull()
        }?.toMutableList(),
        if (parcel.readInt() == 0) null else OrderReview.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as BluetoothBean?,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable<OrderLockSettingConfigModel>(Order::class.java.classLoader),
        if (parcel.readInt() == 0) null else OrderLockSettingModel.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Detection is required when none is recorded or the recorded one is abnormal.
     */
    fun shouldDetection(): Boolean {
        return orderDetection == null || orderDetection!!.isAbnormal()
    }

    fun isLocksmithDetection(): Boolean = LockerConfig.isLocksmithDetection(orderId)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val photoList = photos

        parcel.writeString(orderId)
        parcel.writeLong(propertyId)
        parcel.writeLong(roomId)
        parcel.writeString(roomName)
        parcel.writeString(propertyName)
        parcel.writeString(region)
        parcel.writeString(address)
        if (state == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(state.name)
        }
        parcel.writeString(deviceId)
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
        parcel.writeParcelable(orderLock, flags)
        parcel.writeParcelable(orderHub, flags)
        parcel.writeParcelable(orderDetection, flags)
        if (photoList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size is written before the elements so the reader knows how many readParcelable
            // calls to make.
            parcel.writeInt(photoList.size)
            photoList.forEach {
                parcel.writeParcelable(it, flags)
            }
        }

        if (orderReview == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The review is written inline with its own writeToParcel, not writeParcelable, so the
            // constructor must read it with OrderReview.CREATOR directly.
            orderReview.writeToParcel(parcel, flags)
        }

        parcel.writeSerializable(bluetoothBean)

        if (pmcId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A null pmcId is kept distinct from 0 through the flag. Without the flag, a null
            // would come back as a number.
            parcel.writeInt(pmcId)
        }

        parcel.writeString(pmcName)
        parcel.writeString(buildingName)
        parcel.writeParcelable(lockSettingConfig, flags)

        if (lockSetting == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // This is inline like the review, and is read back with OrderLockSettingModel.CREATOR.
            lockSetting?.writeToParcel(parcel, flags)
        }
    }

    /**
     * Android needs this CREATOR to rebuild an Order, and arrays of Order, from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel): Order {
            return Order(parcel)
        }

        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }
}
