/*
 * One row of the access-code copy screens: a host, family member, guest, one-time code, fingerprint
 * or card of a lock, with the copy task it belongs to and its copy status.
 * Types: 1 one-time, 2 guest, 3 family, 4 long-term guest member, 5 host-by-long-term guest,
 * 6 recurring guest, 7 fingerprint, 8 RFID card, 9 host.
 * Statuses: 1 waiting, 2 copying, 3 failed, 4 copied, 5 skipped.
 */
package com.pg.smartlocker.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Parcelable so that the conflict screen gets its rows in the intent (ConflictAccessData). */
@Parcelize
class AccessCode(
    val id: String,
    val bluetoothBean: BluetoothBean,
    val type: Int,
    var userName: String?,
    val typeName: String?,
    var taskId: String? = null,
    var targetId: String? = null,
    var targetType: Int = 0,
    var status: Int = STATUS_WAITING,
    var tempUserBean: TempUserBean? = null,
    var familyUserBean: FamilyUserBean? = null,
    var oneTimeBean: OneTimePwdBean? = null,
    var sensorBean: SensorBean? = null
) : Parcelable {
    var oneTimePwdBean: OneTimePwdBean?
        get() = oneTimeBean
        set(value) {
            oneTimeBean = value
        }

    /** Ticked in a selection list. */
    var isSelected: Boolean = false

    /** The fingerprint template was read from the source lock. */
    var isDownloadSuccess: Boolean = false

    val isOneTime: Boolean get() = type == TYPE_ONE_TIME
    val isTempUser: Boolean get() = isGuestType(type)
    val isFamily: Boolean get() = type == TYPE_FAMILY
    val isFingerprint: Boolean get() = type == TYPE_FINGERPRINT
    val isCopySuccess: Boolean get() = status == STATUS_COPIED

    companion object {
        const val TYPE_ONE_TIME = 1
        const val TYPE_GUEST = 2
        const val TYPE_FAMILY = 3
        const val TYPE_LONG_TERM_GUEST_MEMBER = 4
        const val TYPE_LONG_TERM_GUEST = 5
        const val TYPE_RECURRING_GUEST = 6
        const val TYPE_FINGERPRINT = 7
        const val TYPE_CARD = 8
        const val TYPE_HOST = 9

        const val STATUS_WAITING = 1
        const val STATUS_COPYING = 2
        const val STATUS_FAILED = 3
        const val STATUS_COPIED = 4
        const val STATUS_SKIPPED = 5

        @JvmStatic
        fun isGuestType(type: Int) = type == TYPE_GUEST || type == TYPE_LONG_TERM_GUEST_MEMBER ||
            type == TYPE_LONG_TERM_GUEST || type == TYPE_RECURRING_GUEST
    }
}
