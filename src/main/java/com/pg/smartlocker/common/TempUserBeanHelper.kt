/*
 * Copies a lock's identity fields from a BluetoothBean into a new TempUserBean and then fills in
 * the user-specific values. createTempUserBean builds a minimal record with an empty password and
 * a password id supplied by the caller. createFullTempUserBean takes a passcode, permissions, a
 * schedule and a role, and gets its id from PasswordIdFactoryProducer. Both store dates as the
 * decimal string of DateTimeUtils.truncateMillis.
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.common.pwdid.PasswordIdFactoryProducer
import com.pg.smartlocker.data.api.network.bean.RequestUserType
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.TempUserBean
import com.pg.smartlocker.data.bean.WeekBean

/**
 * Build a [TempUserBean] for [bluetoothBean] with an empty password and the given [pwdId].
 */
fun createTempUserBean(
    bluetoothBean: BluetoothBean,
    userName: String,
    startDate: Long,
    endDate: Long,
    pwdId: String
): TempUserBean = TempUserBean().apply {
    byLongTerm = bluetoothBean.isLongTerm
    uuid = bluetoothBean.uuid
    macAddrss = bluetoothBean.mac
    masterCode = bluetoothBean.masterCode
    bleName = bluetoothBean.bleName
    lockName = bluetoothBean.lockName
    timeZone = bluetoothBean.timeZone
    name = userName
    password = ""
    beginDate = DateTimeUtils.truncateMillis(startDate).toString()
    this.endDate = DateTimeUtils.truncateMillis(endDate).toString()
    setPwdid(pwdId)
    addType = true
    // The app-key flag is always true here, and the eType follows only the lock's own
    // isSupportNewEBadge.
    setAppKey(true)
    if (bluetoothBean.isSupportNewEBadge) {
        seteType(1)
    }
    notBackupName = false
}

/**
 * Build a full [TempUserBean] whose password id comes from [PasswordIdFactoryProducer].
 *
 * Admin permissions are only applied when [isSubAdmin] is set, and [weekBean] only when
 * [isRecurring] is set.
 */
fun createFullTempUserBean(
    bluetoothBean: BluetoothBean,
    userName: String,
    passcode: String,
    message: String?,
    startDate: Long,
    endDate: Long,
    isSubAdmin: Boolean,
    hasOACPermissionAdmin: Boolean,
    hasCameraPermissionAdmin: Boolean,
    isEBadge: Boolean,
    isSupportNewEBadge: Boolean,
    isRecurring: Boolean,
    isAddType: Boolean,
    weekBean: WeekBean? = null,
    profile: String? = null,
    hasLogPermissionAdmin: Boolean,
    hasSettingsPermission: Boolean,
    isStudent: Boolean = false
): TempUserBean = TempUserBean().apply {
    // The id depends on the isSupportNewEBadge argument, which also decides seteType(1) below, and
    // not on the lock's own flag.
    val pwdid = PasswordIdFactoryProducer.getPasswordIdString(bluetoothBean, isSupportNewEBadge)
    byLongTerm = bluetoothBean.isLongTerm
    uuid = bluetoothBean.uuid
    macAddrss = bluetoothBean.mac
    masterCode = bluetoothBean.masterCode
    bleName = bluetoothBean.bleName
    lockName = bluetoothBean.lockName
    timeZone = bluetoothBean.timeZone
    name = userName
    password = passcode
    beginDate = DateTimeUtils.truncateMillis(startDate).toString()
    this.endDate = DateTimeUtils.truncateMillis(endDate).toString()
    setPwdid(pwdid)
    remark = message
    addType = isAddType
    // Without isSubAdmin, longTerm and the four permission fields keep their TempUserBean
    // defaults, even when the permission arguments are true.
    if (isSubAdmin) {
        longTerm = true
        oacPermission = hasOACPermissionAdmin
        hasDoorbellPermission = hasCameraPermissionAdmin
        hasLogPermission = hasLogPermissionAdmin
        this.hasSettingsPermission = hasSettingsPermission
    }
    setAppKey(isEBadge)
    if (isSupportNewEBadge) {
        seteType(1)
    }
    // weekBean is ignored unless isRecurring is set, so passing a schedule alone does not make the
    // user recurring.
    if (isRecurring) {
        this.weekBean = weekBean
        recurring = true
    }
    this.profile = profile
    notBackupName = false
    // role stays null for every user who is not a student.
    role = if (isStudent) RequestUserType.STUDENT.value else null
}

/**
 * [createFullTempUserBean] as the e-badge screen names its arguments: a guest (e-badge) user with
 * no admin rights, a new entry, and no stored profile.
 */
fun createFullTempUserBean(
    bluetoothBean: BluetoothBean,
    name: String,
    password: String,
    message: String?,
    startTime: Long,
    endTime: Long,
    isUpdate: Boolean,
    isOneTime: Boolean,
    isDelete: Boolean,
    isGuest: Boolean,
    isAsyncUpdate: Boolean,
    isCycle: Boolean,
    isNewType: Boolean,
    weekBen: WeekBean?,
    isEditMode: Boolean,
    isOfflineMode: Boolean,
    isStudent: Boolean = false
): TempUserBean = createFullTempUserBean(
    bluetoothBean, name, password, message, startTime, endTime,
    isSubAdmin = isUpdate, hasOACPermissionAdmin = isOneTime, hasCameraPermissionAdmin = isDelete,
    isEBadge = isGuest, isSupportNewEBadge = isAsyncUpdate, isRecurring = isCycle, isAddType = isNewType,
    weekBean = weekBen, hasLogPermissionAdmin = isEditMode, hasSettingsPermission = isOfflineMode,
    isStudent = isStudent
)

/**
 * [createFullTempUserBean] as the e-key screen names its arguments: the long-term switch makes a
 * sub-admin with the OAC, doorbell, log and setting rights of the switches.
 */
fun createFullTempUserBean(
    bluetoothBean: BluetoothBean,
    addTempUsertag: String,
    addPassword: CharSequence?,
    addMassage: String?,
    startLong: Long,
    endLong: Long,
    isLongTerm: Boolean,
    isOacSwitchOn: Boolean,
    isDoorbellSwitchOn: Boolean,
    ingress: Boolean,
    isFamilyMember: Boolean,
    isRecurring: Boolean,
    isAddType: Boolean,
    weekBen: WeekBean?,
    isCameraAccessView: Boolean,
    isShowTileInHemisDoorbell: Boolean
): TempUserBean = createFullTempUserBean(
    bluetoothBean, addTempUsertag, addPassword?.toString() ?: "", addMassage, startLong, endLong,
    isSubAdmin = isLongTerm, hasOACPermissionAdmin = isOacSwitchOn, hasCameraPermissionAdmin = isDoorbellSwitchOn,
    isEBadge = ingress, isSupportNewEBadge = isFamilyMember, isRecurring = isRecurring, isAddType = isAddType,
    weekBean = weekBen, hasLogPermissionAdmin = isCameraAccessView, hasSettingsPermission = isShowTileInHemisDoorbell
)
