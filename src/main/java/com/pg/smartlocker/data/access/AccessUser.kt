/*
 * Represents one user of a smart lock and carries the Bluetooth lock it belongs to. Instances come
 * from a server response (fromUserResponse), a lock command result (fromCmdRes), or a detail
 * result merged into an existing user (updateFromDetail), and are parceled between components. The
 * derived properties combine userType, userRole, WorkSpaceUtil state and per-lock LockerConfig
 * settings. Several of them query AccessUserDao each time they are read, so their value reflects
 * the database at that moment. The class also builds encrypted temp-key strings and the
 * time-window text that is sent to the lock.
 */
package com.pg.smartlocker.data.access

import android.os.Parcelable
import android.text.TextUtils
import com.quarinor.smartlock.pro.R
import com.pg.camera.sdk.CameraManager
import com.pg.common.DES3Utils
import com.pg.common.gson.toJson
import com.pg.common.util.LogUtils
import com.pg.common.util.TimeUtils
import com.pg.quarinor.key.KeyManager
import com.pg.smartlocker.controller.key.KeyFactory
import com.pg.smartlocker.data.api.network.bean.RequestUserType
import com.pg.smartlocker.data.api.network.response.UserResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.KeyboardType
import com.pg.smartlocker.data.bean.NewExtendTempKey
import com.pg.smartlocker.data.bean.NewSensorAction
import com.pg.smartlocker.data.bean.UserTapCom
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.utils.CycleDateUtils
import com.pg.smartlocker.utils.DataUtils
import com.pg.smartlocker.utils.StringUtils
import com.pg.smartlocker.utils.WorkSpaceUtil
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Only constructor properties are parceled and take part in the generated equals, hashCode and
 * copy. uuid defaults to bluetoothBean.uuid, but every factory below passes it explicitly.
 */
@Parcelize
data class AccessUser(
    var bluetoothBean: BluetoothBean,
    val uuid: String = bluetoothBean.uuid,
    var pwdId: Int = DEFAULT_PWD_ID,
    var userId: Long = DEFAULT_USER_ID,
    var adminUserId: Long = DEFAULT_USER_ID,
    var name: String = EMPTY_STRING,
    var lastName: String = EMPTY_STRING,
    val userRole: AccessUserRole,
    val fpNumber: Int = DEFAULT_FP_NUMBER,
    val rfidNumber: Int = DEFAULT_RFID_NUMBER,
    val faceIdNumber: Int = DEFAULT_FACE_ID_NUMBER,
    var multipleVerification: Int = MULTIPLE_VERIFICATION_PASSCODE_VALUE,
    var state: AccessUserState = NORMAL_STATE,
    var accessTime: AccessTime? = null,
    // 当前用户ID的权限
    var userType: UserType = UserType.createDefault(),
    var passcode: String? = null,
    var token: String? = null,
    var remark: String? = null,
    var profile: String? = null,
    var imageName: String? = null,
    var imagePath: String? = null,
    var mediumId: Long = 0,
    var isRetry: Boolean = false,
    var eBadge: String? = null,
    var eBadgeId: Long = 0,
    var email: String? = null,
    var department: Department? = null,
    var position: Position? = null,
    val createTime: Long = System.currentTimeMillis(),
    var isIntegerSuccess: Boolean = false,
    var alarmEmail: String? = null,
    var alarmContent: String? = null,
    var phone: Phone? = null,
    var hostageAlarmState: HostageAlarmState? = null,
    val userRelation: UserRelation? = null,
    // vaca限制
    val oacPermission: Boolean = false,
    val doorbellPermission: Boolean = false,
    val videoDoorbellPermission: Boolean = false,
    val lockFunctionSettingPermission: Boolean = false,
    var role: String = "",
    val viewLogPermission: Boolean = false,
    var type: String = "",
    val timeType: String? = null,
    val pwType: String? = null,
    var userTapCom: UserTapCom? = null,
    var validKeyboard: KeyboardType? = null,
    val sign: String? = null,
    // true once the server has confirmed the user
    val isSynced: Boolean = false,

    ) : Parcelable {
    val bluetooth: BluetoothBean get() = bluetoothBean

    val uuid2: String get() = uuid

    //是否在选择状态
    @IgnoredOnParcel
    var isSelected: Boolean = false

    //排序
    @IgnoredOnParcel
    var sort = 0

    // Like isSelected and sort, this body field is ignored on parcel, so it resets to false after
    // a parcel round trip. It is also left out of equality.
    @IgnoredOnParcel
    var expired = false

    /**
     * 生成应用端需要显示的全称二级fullName
     * */
    fun getFullName2(): String = StringUtils.getFullName(name, "")

    val displayName: String get() = StringUtils.getFullName(name, lastName)

    /** The user's credential is an e-key (uploaded with type "ekey"). */
    fun isEKey(): Boolean = type == "ekey"

    // Reading this property runs a database count through hasActiveRecord, so avoid calling it in
    // tight loops.
    val isFingerprintActive: Boolean get() = isFingerprintType && hasActiveRecord

    val isRfidActive: Boolean get() = isFaceIdType && hasActiveRecord

    // A null hostageAlarmState counts as off.
    val isHostageAlarmOn: Boolean get() = hostageAlarmState == HostageAlarmState.ON

    // These are the limits returned by maxCount: 999 when the lock is in profession mode,
    // otherwise 99.
    private val ProfessionalUserCount = 999
    private val NormalUserCount = 99

    // 获取用户可以添加的最大个数
    val maxCount: Int
        get() {
            // The mode is looked up by this lock's uuid on every read, so a config change takes
            // effect without rebuilding the user.
            if (LockerConfig.isProfessionMode(uuid)) return ProfessionalUserCount
            return NormalUserCount
        }


    /**
     * 是否是当前的管理员
     * */
    val isCurrentAdmin: Boolean
        get() = isAdmin && bluetoothBean.userId == userId

    /**
     * 是否是草稿
     * */
    val isDraft: Boolean
        get() = state == AccessUserState.DRAFT

    /**
     * 业空间，判断导入的用户的类型
     * */
    val isAllowedType: Boolean
        get() = !WorkSpaceUtil.isWorkSpaceSelected() || type == RequestUserType.OWNER.value || type == RequestUserType.GUEST_ADMIN.value || type == RequestUserType.GUESTS.value || type == RequestUserType.STUDENT.value

    /**
     * 是否是关联用户
     * */
    val isRelationEnabled: Boolean get() = userRelation?.isEnabled() ?: false

    /**
     * 是否有其他关联用户
     * */
    val hasUserRelation: Boolean get() = userRelation != null

    /**
     * 用户是否已激活
     * */
    val isActivated: Boolean get() = state == AccessUserState.ACTIVATED

    /**
     * 是否是管理员
     * */
    val isAdmin: Boolean get() = userType.isAdmin()

    /**
     * 是否启用了多重验证
     * */
    val isMultipleVerificationEnabled: Boolean get() = multipleVerification > 1

    /**
     * 用户时间是否有效
     * */
    val isAccessTimeValid
        get() = accessTime?.isValid() ?: false

    /**
     * 判断是否是职员用户
     * */
    val isStaffType: Boolean
        get() = userType.isStaff()

    /**
     * 用户权限
     */
    val permission: AccessUserPermission
        get() = AccessUserPermission.fromPermissions(
            doorbellPermission,
            videoDoorbellPermission,
            lockFunctionSettingPermission,
            viewLogPermission
        )

    /**
     * 获取用户权限int值
     */
    val permissionValue: Int
        get() = permission.toInt()

    /**
     * 组合判断是否达到上限，导航到手机
     * */
    val isLimitReached: Boolean
        get() = isFingerprintFull || isFaceIdFull

    /**
     * 用户数量达到上限
     * */
    val isUserCountFull: Boolean get() = AccessUserDao.getRfidCount(bluetoothBean) >= maxCount

    /**
     * 指纹数量达到上限
     * <p>
     *  该条件不充分，还需要比对user数据库
     */
    val isFingerprintFull: Boolean get() = AccessUserDao.getFpCount(bluetoothBean) >= 100

    /**
     * RFID数量达到上限
     * <p>
     * Counts fingerprints: the fingerprint list reads it as the lock's fingerprint storage (99)
     * being full; cards are checked by isUserCountFull.
     * */
    val isRfidFull: Boolean get() = AccessUserDao.getFpCount(bluetoothBean) >= 99

    /**
     * 人脸数量达到上限
     * <p>
     *  该条件不充分，还需要比对user数据库
     */
    val isFaceIdFull: Boolean
        get() = AccessUserDao.getFaceIdCountForUser(bluetoothBean, userId) > 2

    /**
     * EBadge达到上限
     */
    val isEBadgeFull
        get() = AccessUserDao.getFpCountForUser(bluetoothBean, userId) >= 10

    /**
     *  是否已存在管理员
     */
    val hasAdminUser: Boolean get() = adminUserId != DEFAULT_USER_ID

    /**
     * 是否是问候者身份
     * */
    val isLimitedType: Boolean get() = userType.isLimited()

    /**
     * 是当前用户，同时是访客身份
     * */
    val isCurrentLimitedUser: Boolean
        get() = isLimitedType && bluetoothBean.userId == userId

    /**
     * 请求添加业空间用户时，设计type
     * */
    val requestType: String
        get() {
            // The order of the branches matters. A type equal to STUDENT, ignoring case, wins even
            // for a unit owner, and it is normalised to STUDENT.value, so "student" becomes the
            // canonical value. The unit-owner case comes next, and everything else yields an empty
            // string. The result is embedded in createExtendTempKey.
            return when {
                type.equals(RequestUserType.STUDENT.value, ignoreCase = true) -> RequestUserType.STUDENT.value
                isUnitOwner -> "unitOwner"
                else -> EMPTY_STRING
            }
        }

    // Returns null only when accessTime exists and reports itself expired. A null accessTime still
    // produces a key. KeyFactory builds the keys for this user and eType, and their JSON is
    // encrypted with DES3Utils.
    fun getTempKey(eType: Int): String? {
        if (accessTime?.isExpired() == true) return null
        val keys = KeyFactory.create(this, eType)
        val jsonString = keys.jsonString
        // The log line only marks that a key was created and never includes the key material.
        LogUtils.test("tempKey created")
        return DES3Utils.encrypt(jsonString)
    }

    // Each read builds and encrypts a fresh key, and nothing is cached.
    val tempKeyType0: String? get() = getTempKey(0)

    val tempKeyType1: String? get() = getTempKey(1)

    // Bundles the lock's cloud and hub fields from bluetoothBean with the camera account and token
    // from the CameraManager singleton. The aipn credentials are encrypted individually by
    // KeyManager before the whole object is serialized and encrypted again in extendTempKey.
    private fun createExtendTempKey() = NewExtendTempKey(
        aipnDid = KeyManager.getInstance().encryptString(bluetoothBean.aipnDid),
        aipnPassword = KeyManager.getInstance().encryptString(bluetoothBean.aipnPassword),
        cameraAccount = CameraManager.getInstance().getAccount(),
        cameraToken = CameraManager.getInstance().getToken(),
        gatewayVersion = bluetoothBean.gatewayVersion,
        hubId = bluetoothBean.hubId,
        hubVersion = bluetoothBean.hubVersion,
        deviceName = bluetoothBean.deviceName,
        deviceSecret = bluetoothBean.deviceSecret,
        productKey = bluetoothBean.productKey,
        iothost = bluetoothBean.iothost,
        permission = permissionValue,
        requestType = requestType
    )

    // The result is non-null only for admins or unit owners. Any exception raised while building,
    // serializing or encrypting is logged and turned into null. Callers therefore see the same
    // null for "not permitted" and "failed".
    val extendTempKey: String?
        get() = try {
            if (isAdminOrUnitOwner) {
                val jsonString = createExtendTempKey().toJson()
                LogUtils.test("extendTempKey created")
                DES3Utils.encrypt(jsonString)
            } else null
        } catch (e: Exception) {
            // Only the exception message is logged, not the payload.
            LogUtils.logDebug("getExtendTempKey error:${e.message}")
            null
        }

    /**
     * 是否是指纹类型
     * */
    val isFingerprintType: Boolean
        get() = userType.isFingerprint()

    /**
     * 是否是人脸类型
     * */
    val isFaceIdType: Boolean
        get() = userType.isFaceId()

    /**
     * 指纹类型且用户时间有效
     * */
    val isFingerprintTimeValid: Boolean
        get() = userType.isFingerprint() && isAccessTimeValid

    /**
     * 判断是否已经设置过pwdId
     * */
    val hasPwdId get() = pwdId > 0

    /**
     * 查询支持的多重验证模式
     * */
    val multipleVerificationMode: MultipleVerificationMode
        get() = MultipleVerificationMode.fromValue(multipleVerification)


    /*** 判断存活记录个数 */
    val hasActiveRecord: Boolean
        get() = AccessUserDao.getActiveRecordCount(bluetoothBean, userId) > 0

    /**
     * 判断是否是经理身份
     * */
    val isGuestStudent: Boolean
        get() = userRole == AccessUserRole.GUEST_ADMIN && type == RequestUserType.STUDENT.value

    /**
     * 是否是管理员或者单位负责人
     * */
    val isAdminOrUnitOwner: Boolean
        get() = isAdmin || isUnitOwner

    /**
     * 是否是单位负责人
     * */
    val isUnitOwner: Boolean
        get() = bluetoothBean.isSupportStaff &&
                WorkSpaceUtil.isWorkSpaceSelected() && AccessUserRole.GUEST_ADMIN == userRole &&
                (userType.isUnitOwner())

    /**
     * 获取角色对应的字符串id
     * */
    val roleStringRes: Int
        get() = when {
            // Admin is checked first, so a type that is both admin and staff shows as admin. Staff
            // maps to one of three strings depending on whether the lock supports staff and
            // whether a simple-attendance workspace is selected. Any type that is not one-time or
            // recurring falls through to the validity-period hint.
            userType.isAdmin() -> R.string.user_role_admin
            userType.isStaff() -> if (bluetoothBean.isSupportStaff) {
                if (WorkSpaceUtil.isSimpleAttendanceWorkSpace()) R.string.work_space_user_role_staff
                else R.string.user_role_staff
            } else {
                // On locks without staff support, staff-type users are labelled as family members.
                R.string.user_role_family_member
            }

            userType.isOneTime() -> R.string.access_user_detail_one_time_hint
            userType.isRecurring() -> R.string.access_user_detail_recurring_hint
            else -> R.string.access_user_detail_validity_period_hint
        }

    /**
     * 是否 非过期状态
     * */
    val isNotExpiredState get() = !AccessUserState.isExpired(
            state
        )


    // Shared defaults and factory helpers that turn server responses and lock command results into
    // AccessUser objects.
    companion object {
        // Serves as both the constructor default for pwdId and the fallback value in getValidSort.
        private const val DEFAULT_PWD_ID = 255
        // Acts as the "no user" marker. hasAdminUser and isOwnerWithoutAdmin compare adminUserId
        // against it.
        private const val DEFAULT_USER_ID = 0L
        private const val DEFAULT_FP_NUMBER = 0
        private const val DEFAULT_RFID_NUMBER = 0
        private const val DEFAULT_FACE_ID_NUMBER = 0
        private const val EMPTY_STRING = ""
        // isMultipleVerificationEnabled requires a value above 1, so this default means only one
        // verification method is used.
        const val MULTIPLE_VERIFICATION_PASSCODE_VALUE = 1
        // New users therefore start as DRAFT, which makes getSensorAction choose
        // NEW_USER_ADD_SENSOR until the state changes.
        private val NORMAL_STATE = AccessUserState.DRAFT

        // Both id and name must be present. If either one is null, the result is null rather than
        // a partial Department.
        fun createDepartment(
            departmentId: Long?,
            departmentName: String?
        ): Department? {
            if (departmentId != null && departmentName != null) {
                return Department(departmentId, departmentName)
            } else {
                return null
            }
        }

        // Uses the same both-or-nothing rule as createDepartment. For example, (5, null) gives
        // null.
        fun createPosition(positionId: Long?, positionName: String?): Position? =
            if (positionId != null && positionName != null) Position(
                positionId,
                positionName
            ) else {
                null
            }

        // A missing cached user always compares as different.
        fun isSameMultipleVerification(
            accessUser: AccessUser,
            cacheAccessUser: AccessUser?
        ): Boolean = cacheAccessUser?.let {
            it.multipleVerification == accessUser.multipleVerification
        } ?: false

        /**
         * passcode是否相同
         * */
        fun isSamePasscode(accessUser: AccessUser, cacheAccessUser: AccessUser?): Boolean {
            // With a null cache, the left side is null, so this returns true when
            // accessUser.passcode is also null and false otherwise.
            return cacheAccessUser?.passcode == accessUser.passcode
        }

        /**
         * 用户类型是否相同
         * */
        fun isSameUserType(accessUser: AccessUser, cacheAccessUser: AccessUser?): Boolean {
            // userType is never null on accessUser, so a null cache always returns false.
            // Otherwise the comparison uses UserType equality.
            return cacheAccessUser?.userType == accessUser.userType
        }

        // Only userId is compared. Users from different locks, or with different pwdId, that share
        // a userId count as the same user.
        fun isSameUser(accessUser: AccessUser, otherUser: AccessUser): Boolean {
            // TODO: 它是否同时需要对比 pwdId 和 uuid？
            return accessUser.userId == otherUser.userId
        }

        // The target width is the trimmed length of the configured max-size string. Ids shorter
        // than that width are left-padded with zeros, and longer ids are returned unchanged. For
        // example, a setting of "99999" gives width 5, so 42 becomes "00042" while 123456 stays
        // "123456".
        fun formatUserId(userId: Long): String {
            val userAccessMaxSizeSetting =
                LockerConfig.getUserAccessMaxSizeSetting().trim().length
            return if (userId.toString().length < userAccessMaxSizeSetting) {
                String.format("%0${userAccessMaxSizeSetting}d", userId)
            } else {
                userId.toString()
            }
        }

        /**
         * 是否是当前管理的用户
         */
        fun isOwnerWithoutAdmin(isOwner: Boolean, adminUserId: Long): Boolean {
            // True only for an owner whose adminUserId is still the 0L default.
            return isOwner && adminUserId == DEFAULT_USER_ID
        }

        // userRole is an enum, so identity comparison behaves the same as ==.
        fun isStaff(accessUser: AccessUser) = accessUser.userRole === AccessUserRole.STAFF

        // An eBadge is required when the lock supports the new eBadge and no high random number is
        // stored for this uuid. TextUtils.isEmpty treats null and "" alike.
        fun isEBadgeRequired(accessUser: AccessUser) =
            accessUser.bluetoothBean.isSupportNewEBadge && TextUtils.isEmpty(
                LockerConfig.getEBadgeHighRandomNumber(accessUser.uuid)
            )

        // Both arguments are force-unwrapped, so a null response or bluetoothBean throws
        // NullPointerException. fromUserResponses catches this per item. multipleVerification is
        // always set to the fingerprint mode value, whatever the server sent. state stays DRAFT
        // and pwdId stays 255, because the response provides neither.
        fun fromUserResponse(
            response: UserResponse?,
            bluetoothBean: BluetoothBean?
        ): AccessUser {
            val userRole = AccessUserRole.fromRequestUserType(response!!.accessUserType)
            val userId = response.userId
            val accessTime = AccessTime.fromUserResponse(response)
            // The owner-without-admin flag lets UserType.resolve tell a lock owner with no admin
            // record apart from other owners. bluetoothBean is first unwrapped here, after
            // AccessTime has already been built.
            val userType = UserType.resolve(
                bluetoothBean,
                userRole,
                accessTime,
                isOwnerWithoutAdmin(bluetoothBean!!.isOwner, response.adminUserId)
            )
            val department = createDepartment(response.departmentId, response.departmentName)
            val position = createPosition(response.positionId, response.positionName)
            return AccessUser(
                uuid = bluetoothBean.uuid,
                bluetoothBean = bluetoothBean,
                userRole = userRole,
                userId = userId,
                name = response.name,
                multipleVerification = MultipleVerificationMode(isFingerprint = true).toValue(),
                accessTime = accessTime,
                userType = userType,
                profile = response.imageUrl,
                email = response.email,
                department = department,
                position = position
            )
        }

        // A null list gives an empty list. A response that throws during conversion is logged and
        // skipped, so the result can be shorter than the input. Only non-null users are ever
        // added, even though the element type allows null.
        fun fromUserResponses(
            bluetoothBean: BluetoothBean,
            responses: MutableList<UserResponse?>?
        ): MutableList<AccessUser?> {
            val list: MutableList<AccessUser?> = ArrayList()
            if (responses != null) {
                for (response in responses) {
                    try {
                        list.add(fromUserResponse(response, bluetoothBean))
                    } catch (e: Exception) {
                        LogUtils.i("jordan", "错误:" + e.message)
                    }
                }
            }
            return list
        }

        /**
         * 从 cmd res 构建到 access user 对象内
         */
        fun fromCmdRes(bluetoothBean: BluetoothBean, cmdRes: AccessUserCmdRes): AccessUser {
            // The raw lock userType value is parsed first, because the role is derived from it
            // together with the lock. State is forced to ACTIVATED. accessTime, name and
            // faceIdNumber keep their defaults, since the command result does not supply them.
            val userType = UserType.fromValue(cmdRes.userType)
            val userRole = AccessUserRole.fromUserType(bluetoothBean, userType, cmdRes.userId)
            val uuid = bluetoothBean.uuid
            return AccessUser(
                uuid = uuid,
                bluetoothBean = bluetoothBean,
                userRole = userRole,
                pwdId = cmdRes.pwdId,
                userId = cmdRes.userId,
                adminUserId = cmdRes.adminUserId,
                fpNumber = cmdRes.fpNumber,
                rfidNumber = cmdRes.rfidNumber,
                multipleVerification = cmdRes.multipleVerification,
                state = AccessUserState.fromValue(AccessUserState.ACTIVATED.value),
                userType = userType,
                passcode = cmdRes.passcode
            )
        }

        // A null list returns an immutable empty list. A null element throws at the !!, which
        // aborts the whole conversion instead of skipping that item.
        fun fromCmdResList(
            bluetoothBean: BluetoothBean,
            cmdResList: List<AccessUserCmdRes?>?
        ): List<AccessUser> {
            if (cmdResList != null) {
                // The list is presized to the input size because every element is either added or
                // the call throws.
                val users: MutableList<AccessUser> = ArrayList(cmdResList.size)
                for (cmdRes in cmdResList) users.add(fromCmdRes(bluetoothBean, cmdRes!!))
                return users
            }
            return emptyList()
        }

        /**
         * 通过查找到的用户详情数据，设置 user 对象的属性
         */
        fun updateFromDetail(
            accessUser: AccessUser,
            detailCmdRes: AccessUserDetailCmdRes
        ): AccessUser {
            // Builds a new object instead of mutating accessUser. Lock-side values (ids, counts,
            // verification, passcode, type and time) come from the detail. App-side values such as
            // name, token, images, contact, alarm, relation and some permissions are copied from
            // the existing user. Any property not passed gets its constructor default, so
            // createTime becomes the construction time and isSelected, sort and expired reset.
            val bluetoothBean = accessUser.bluetoothBean
            // The type is parsed before the role and the time, because both are derived from it.
            // AccessTime.fromDetail uses the type to pick the time mode.
            val type = UserType.fromValue(detailCmdRes.userType)
            val role = AccessUserRole.fromUserType(bluetoothBean, type, detailCmdRes.userId)
            //根据开始时间设置时间模式
            val accessTime = AccessTime.fromDetail(
                type,
                detailCmdRes.startTime,
                detailCmdRes.endTime,
                detailCmdRes.cycleDays
            )
            return AccessUser(
                uuid = bluetoothBean.uuid,
                bluetoothBean = bluetoothBean,
                userRole = role,
                pwdId = detailCmdRes.pwdId,
                userId = detailCmdRes.userId,
                adminUserId = detailCmdRes.adminUserId,
                name = accessUser.name,
                lastName = accessUser.lastName,
                fpNumber = detailCmdRes.fpNumber,
                rfidNumber = detailCmdRes.rfidNumber,
                faceIdNumber = detailCmdRes.faceIdNumber,
                multipleVerification = detailCmdRes.multipleVerification,
                state = AccessUserState.fromValue(AccessUserState.ACTIVATED.value),
                accessTime = accessTime,
                userType = type,
                passcode = detailCmdRes.passcode,
                token = accessUser.token,
                remark = accessUser.remark,
                profile = accessUser.profile,
                imageName = accessUser.imageName,
                imagePath = accessUser.imagePath,
                mediumId = accessUser.mediumId,
                isRetry = accessUser.isRetry,
                eBadgeId = accessUser.eBadgeId,
                eBadge = accessUser.eBadge,
                email = accessUser.email,
                department = accessUser.department,
                position = accessUser.position,
                isIntegerSuccess = accessUser.isIntegerSuccess,
                alarmEmail = accessUser.alarmEmail,
                alarmContent = accessUser.alarmContent,
                phone = accessUser.phone,
                hostageAlarmState = accessUser.hostageAlarmState,
                userRelation = accessUser.userRelation,
                oacPermission = accessUser.oacPermission,
                doorbellPermission = accessUser.doorbellPermission,
                videoDoorbellPermission = accessUser.videoDoorbellPermission,
                lockFunctionSettingPermission = accessUser.lockFunctionSettingPermission,
                viewLogPermission = accessUser.viewLogPermission,
                type = accessUser.type
            )
        }

        // pwdId values from 0 to 100 inclusive are used directly as the sort key. Anything else
        // maps to 255, which sorts after all valid ids. For example, 7 gives 7, while -1 or 150
        // gives 255.
        fun getValidSort(accessUser: AccessUser): Int {
            return if (accessUser.pwdId in 0..100) {
                accessUser.pwdId
            } else {
                DEFAULT_PWD_ID
            }
        }

        // A draft user is not yet on the lock, so a sensor is added as part of creating the user.
        // Otherwise the sensor is appended to an existing user.
        fun getSensorAction(accessUser: AccessUser): NewSensorAction {
            if (accessUser.isDraft) return NewSensorAction.NEW_USER_ADD_SENSOR
            return NewSensorAction.USER_APPEND_SENSOR
        }
    }

    fun isZeroTime(date: Long): Boolean = date == 0L

    /**
     * 本地时间转为锁上时间
     * */
    fun formatTime(date: Long): String {
        // A zero date returns a fixed ten-character marker without any time-zone conversion.
        // Recurring users ignore the date argument and encode accessTime's start, end and cycle
        // days in the lock's time zone. Other users have the date converted to the lock's time
        // zone through TimeUtils and then DataUtils.formatDate.
        if (isZeroTime(date)) return "FFFFFFFFFF"
        if (userType.isRecurring()) {
            // Missing accessTime parts fall back to 0 so the encoder always receives numbers.
            val startTime = accessTime?.startTime ?: 0L
            val endTime = accessTime?.endTime ?: 0L
            val cycleDays = accessTime?.cycleDays ?: 0
            return CycleDateUtils.encodeCycle(startTime, endTime, cycleDays, bluetoothBean.timeZone)
        } else {
            val time: Long = date
            // The !! throws if formatDate returns null.
            return DataUtils.formatDate(TimeUtils.getNum10StringByLong(time, bluetoothBean.timeZone))!!
        }
    }

    // Concatenates the start and end encodings. When daylight saving is on, the start is shifted
    // one hour later and the end one hour earlier before formatting. For recurring users, the
    // start part carries the whole cycle encoding.
    fun getAccessTimeText(): String {
        // A null accessTime gives 0, which yields the zero-date marker when daylight saving is
        // off.
        val startTime = accessTime?.startTime ?: 0L
        return formatTime(
            if (LockerConfig.isDaylightSavingTime()) TimeUtils.plusHours(startTime, 1L) else startTime
        ) + getEndTimeText()
    }

    fun getEndTimeText(): String {
        // Recurring users get a fixed end part, because formatTime already packed start, end and
        // cycle days into the start part.
        if (userType.isRecurring()) return "0000000000"
        val endTime = accessTime?.endTime ?: 0L
        return formatTime(
            if (LockerConfig.isDaylightSavingTime()) TimeUtils.minusHours(endTime, 1L) else endTime
        )
    }

    // The value 0 means the parcel contains no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Replaces the generated toString, and unlike it also prints the body fields isSelected, sort
    // and expired.
    override fun toString(): String {
        return "AccessUser(uuid='$uuid', pwdId=$pwdId, userId=$userId, adminUserId=$adminUserId, name='$name', userRole=$userRole, fpNumber=$fpNumber, rfidNumber=$rfidNumber, multipleVerification=$multipleVerification, state=$state, accessTime=$accessTime, userType=$userType, passcode=$passcode, token=$token, remark=$remark, profile=$profile, imageName=$imageName, imagePath=$imagePath, mediumId=$mediumId, isRetry=$isRetry, eBadge=$eBadge, eBadgeId=$eBadgeId, email=$email, department=$department, position=$position, createTime=$createTime, isIntegerSuccess=$isIntegerSuccess, alarmEmail=$alarmEmail, alarmContent=$alarmContent, phone=$phone, hostageAlarmState=$hostageAlarmState, userRelation=$userRelation, oacPermission=$oacPermission, isSelected=$isSelected, sort=$sort, expired=$expired)"
    }


    /**
     * 与 isOutsideTimeRange 相反
     * */
    fun isInTimeRange(modifiedStartTime: Long, modifiedEndTime: Long): Boolean {
        return isOutsideTimeRange(modifiedStartTime, modifiedEndTime).not()
    }

    /**
     * 给定的开始、结束时间是否都不早于当前用户的开始、结束时间
     * */
    fun isOutsideTimeRange(modifiedStartTime: Long, modifiedEndTime: Long): Boolean {
        // A missing accessTime counts as 0 for both bounds. For example, with a user range of
        // 100..200, the modified range 150..250 returns true and 50..250 returns false.
        val userStartTime = this.accessTime?.startTime ?: 0L
        val userEndTime = this.accessTime?.endTime ?: 0L
        return modifiedStartTime >= userStartTime && modifiedEndTime >= userEndTime
    }

    /**
     * 返回是否 位于有效时间区间内，并且不在、不位于过期区间内
     * */
    fun isActiveAt(currentTime: Long): Boolean = isNotExpiredAt(currentTime) && this.isNotExpiredState

    /**
     * 返回是否 不过期、不在、不位于过期区间内
     * */
    fun isNotExpiredAt(currentTime: Long): Boolean {
        // && binds tighter than ||, so permanent users are always unexpired. Other users need an
        // end time strictly after currentTime. For example, with endTime 1000, time 999 gives true
        // and time 1000 gives false. A null accessTime gives endTime 0, which fails for any
        // positive time.
        val isAlwaysUserOrFuture = this.userType.isPermanent() || (this.userType.hasEndTime()) && (this.accessTime?.endTime ?: 0L) > currentTime
        return isAlwaysUserOrFuture
    }
}
