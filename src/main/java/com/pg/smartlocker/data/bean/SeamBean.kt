/*
 * Holds one lock device's state as a Parcelable record, with fields named after the device data
 * they carry. The computed properties derive display values from the stored fields: the battery
 * percentage, a list view of the pipe-separated capabilities string, the time zone and its GMT
 * offset text, and the intercom switch flags. updateFrom refreshes this instance from a newer
 * record of the same device.
 */
package com.pg.smartlocker.data.bean

import android.os.Parcelable
import java.util.TimeZone
import kotlin.math.abs
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only the primary-constructor properties, so position, -1 by default, travels in
 * a Parcel.
 */
@Parcelize
data class SeamBean constructor(
    var deviceId: String = "", //设备ID
    var deviceName: String = "",//设备名称
    var deviceType: String = "", //设备类型
    var manufacturer: String = "",//厂商
    var modelName: String = "", //型号
    var isOnline: Boolean = false, //是否在线
    var isLocked: Boolean = false, //是否是锁定的
    var isDoorOpen: Boolean? = null, //门是否打开
    var batteryLevel: Float = 0f,//电池数字
    var batteryStatus: String = "",//电池状态
    var canRemotelyLock: Boolean = false, //是否可以远程锁定
    var canRemotelyUnlock: Boolean = false, //是否可以远程解锁
    var canProgramOnlineCodes: Boolean = false, //是否可以在线编程密码
    var capabilities: String = "", //能力 access_code |lock 能力用 | 分隔
    var connectedAccountId: String = "", //连接账号ID
    var workspaceId: String = "", //工作空间ID
    var imageUrl: String = "", //图片url
    var imageAltText: String = "", //图片替代文本
    var tapcomSwitch: String = "", //可视门铃开关
    var intercomDnd: String = "", //免打扰 (DND) 开关
    var intercomLocation: String = "", //门铃位置
    var createdAt: String = "", //创建时间
    var timeZoneId: String = "",
    var userEmail: String = "",
    var propertyId: Long = 0L,
    var roomId: Long = 0L,
    var position: Int = -1

) : Parcelable {
    companion object {

        /**
         * batteryStatus
         */
        const val BATTERY_STATUS_FULL = "full"
        const val BATTERY_STATUS_GOOD = "good"
        const val BATTERY_STATUS_LOW = "low"
        const val BATTERY_STATUS_CRITICAL = "critical"

        /**
         * capabilities 具体状态
         */
        const val CAPABILITY_ACCESS_CODE = "access_code"
        const val CAPABILITY_LOCK = "lock"


        const val EXTRA_SEAM_BEAN = "extraSeamBean"


        const val TAPCOM_STATUS_EXPIRED = "EXPIRED"
        const val TAPCOM_STATUS_SUBSCRIBED = "SUBSCRIBED"
        const val TAPCOM_STATUS_TRIAL = "TRIAL"
        const val TAPCOM_STATUS_UNBOUND = "UNBOUND"

        const val TAPCOM_SWITCH_ON = "ON"
        const val TAPCOM_SWITCH_OFF = "OFF"

        private const val CAPABILITY_SEPARATOR = "|"
    }

    /**
     * Declared outside the constructor, so Parcelize never writes it and it returns to 0 after a
     * parcel round trip.
     */
    @Transient
    var connectStatus = 0

    /**
     * batteryLevel is treated as a fraction, and the result is truncated: 0.5f gives 50.
     */
    val batteryPercent: Int
        get() = (batteryLevel * 100).toInt()

    /**
     * Reading "access_code|lock|" gives [access_code, lock], because empty pieces are dropped.
     * Writing joins with "|", and an empty list stores "".
     */
    var capabilitiesList: List<String>
        get() = if (capabilities.isNotEmpty()) {
            capabilities.split(CAPABILITY_SEPARATOR).filter {
                it.isNotEmpty()
            }
        } else {
            emptyList()
        }
        set(value) {
            capabilities = value.joinToString(CAPABILITY_SEPARATOR)
        }

    val gmtFormat: String
        get() {
            // rawOffset leaves out daylight saving. For a zone at UTC-3:30, -12600000 ms is -210
            // minutes, giving hours -3 and minutes 30, so the text is "-03:30".
            val offsetMinute = timeZone.rawOffset / (1000 * 60)
            val hours = offsetMinute / 60
            val minutes = abs(offsetMinute % 60)
            return (if (hours >= 0) "+" else "-") + String.format("%02d", abs(hours)) + ":" + String.format(
                "%02d",
                minutes
            )
        }

    // 未设置时区ID时使用系统默认时区
    val timeZone: TimeZone
        get() {
            // TimeZone.getTimeZone returns GMT for an ID it does not recognise.
            return if (timeZoneId.isNotEmpty()) {
                TimeZone.getTimeZone(timeZoneId)
            } else {
                TimeZone.getDefault()
            }
        }

    /**
     * The literal "ON" equals TAPCOM_SWITCH_ON.
     */
    val isTapcomDndOn
        get() = intercomDnd == "ON"

    val isTapcomOn
        get() = tapcomSwitch == TAPCOM_SWITCH_ON
    fun updateFrom(newState: SeamBean?) {
        // A null state is ignored. A state for a different device is also ignored, unless this
        // instance has no deviceId yet, in which case it takes on the new one.
        newState ?: return
        if (deviceId.isNotEmpty() && deviceId != newState.deviceId) {
            return
        }

        // Every constructor field is copied except userEmail and position, and connectStatus is
        // left unchanged.
        deviceId = newState.deviceId
        deviceName = newState.deviceName
        deviceType = newState.deviceType
        manufacturer = newState.manufacturer
        modelName = newState.modelName
        isOnline = newState.isOnline
        isLocked = newState.isLocked
        isDoorOpen = newState.isDoorOpen
        batteryLevel = newState.batteryLevel
        batteryStatus = newState.batteryStatus
        canRemotelyLock = newState.canRemotelyLock
        canRemotelyUnlock = newState.canRemotelyUnlock
        canProgramOnlineCodes = newState.canProgramOnlineCodes
        capabilities = newState.capabilities
        connectedAccountId = newState.connectedAccountId
        workspaceId = newState.workspaceId
        imageUrl = newState.imageUrl
        imageAltText = newState.imageAltText
        tapcomSwitch = newState.tapcomSwitch
        intercomDnd = newState.intercomDnd
        intercomLocation = newState.intercomLocation
        createdAt = newState.createdAt
        propertyId = newState.propertyId
        roomId = newState.roomId
        timeZoneId = newState.timeZoneId
    }
}
