/*
 * Turns a server record of one lock access user, read by Gson, into the app's AccessUser model.
 * Each property reads the JSON key given in its SerializedName, and many are optional or have
 * defaults. The companion's mapResponseToAccessUser is the only public entry point. It reads this
 * response together with the BluetoothBean of the device being managed. It first works out the
 * role, then the user type from that role, and then the user id, the admin id, the status, the
 * linked-user relation and the permission flags, each through a private helper.
 */
package com.pg.smartlocker.data.api.network.response

import android.text.TextUtils
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.access.AccessTime
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.AccessUserPermission
import com.pg.smartlocker.data.access.AccessUserRole
import com.pg.smartlocker.data.access.AccessUserState
import com.pg.smartlocker.data.access.Department
import com.pg.smartlocker.data.access.HostageAlarmState
import com.pg.smartlocker.data.access.Phone
import com.pg.smartlocker.data.access.Position
import com.pg.smartlocker.data.access.UserRelation
import com.pg.smartlocker.data.access.UserType
import com.pg.smartlocker.data.api.network.bean.GuestType
import com.pg.smartlocker.data.api.network.bean.RequestUserType
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.adapter.BooleanToStringTypeAdapter

/**
 * The optional fields stay null or take their default here and are dealt with during mapping. For
 * example, a null acuStatus is resolved in getState, and a missing alert phone or zone leaves no
 * alarm Phone at all.
 */
data class AccessUserResponse(
    @SerializedName("userAcuId") val userId: Long,
    @SerializedName("adminAcuId") val adminUserId: Long,
    @SerializedName("name") val name: String = "",
    @SerializedName("pw") val passcode: String = "",
    @SerializedName("acuIndex") val pwdId: Int,
    @SerializedName("type") val accessUserType: RequestUserType,
    @SerializedName("rfidCount") val rfidCount: Int,
    @SerializedName("fptCount") val fptCount: Int,
    @SerializedName("faceCount") val faceCount: Int,
    @SerializedName("startTime") val fromDate: Long,
    @SerializedName("endTime") val toDate: Long,
    @SerializedName("weekData") val weekData: String? = null,
    @SerializedName("acuStatus") val acuStatus: String?,
    @SerializedName("timeType") val guestType: GuestType? = null,
    @SerializedName("ekey") val token: String = "",
    @SerializedName("multipleVerific") val multipleVerification: Int = 0,
    @SerializedName("crdntlId") val mediumId: Long,

    @SerializedName("lpId") val lpId: Int,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("depId") val departmentId: Long? = null,
    @SerializedName("positionId") val positionId: Long? = null,
    @SerializedName("depName") val departmentName: String? = null,
    @SerializedName("positionName") val positionName: String? = null,
    @SerializedName("ebadge") val eBadge: String? = null,
    @SerializedName("ebadgeId") val eBadgeId: Long,
    @SerializedName("email") val email: String? = null,

    @SerializedName("alertEmail") val alarmEmail: String? = null,
    @SerializedName("alertPhone") val alarmPhone: String? = null,
    @SerializedName("alertContent") val alarmContent: String? = null,
    @SerializedName("alertZone") val alarmAreaCode: String? = null,
    @SerializedName("alertStatus") val hostageAlarmState: HostageAlarmState? = null,
    @SerializedName("linkedUserAcuId") val relatedUserId: String? = null,
    @SerializedName("multiAuthStatus") val multiUserAuthState: Boolean?,

    @JsonAdapter(BooleanToStringTypeAdapter::class)
    @SerializedName("oacPermission") val oacPermission: Boolean = false,
    @SerializedName("permission") val permission: Int = 0,
    @SerializedName("pwType") val pwType: String? = null,
) {
    // Compares only the raw request type; the role and UserType worked out during mapping do not
    // affect it.
    val isAdmin: Boolean
        get() = accessUserType == RequestUserType.ADMIN

    val isGuest: Boolean
        get() = accessUserType == RequestUserType.GUESTS

    companion object {

        // An owner without a status is active ("Y"); anyone else without one defaults to "S".
        private fun AccessUserResponse.getState(userRole: AccessUserRole) =
            if (acuStatus.isNullOrBlank() && userRole == AccessUserRole.OWNER) "Y"
            else if (acuStatus.isNullOrBlank()) "S"
            else acuStatus

        /**
         * An owner is always stored with user id 0 whatever userAcuId the server sent. This id is
         * also the one toUserRelation compares against, so an owner's link is judged against 0.
         */
        private fun AccessUserResponse.getUserId(userRole: AccessUserRole) =
            if (userRole == AccessUserRole.OWNER) 0L
            else userId

        /**
         * Picks the admin id by two flags. On a long-term bean, a managing user takes the bean's
         * adminId and everyone else takes the bean's userId. Otherwise a managing user takes the
         * bean's userId and everyone else takes adminUserId from the response. For example, with a
         * bean that is not long-term, bean userId 5 and adminAcuId 9, a non-managing user gets 9
         * and a managing user gets 5.
         */
        private fun AccessUserResponse.getAdminId(bluetoothBean: BluetoothBean, userType: UserType) =
            if (bluetoothBean.isLongTerm) {
                if (userType.isManage) {
                    bluetoothBean.adminId
                } else {
                    bluetoothBean.userId
                }
            } else {
                if (userType.isManage) bluetoothBean.userId else adminUserId
            }

        /**
         * Builds a link only when a multi-user auth state is present and the related id is all
         * digits and differs from this user's own id. For example, userId 12, linkedUserAcuId "34"
         * and state true give keyId 12 and relKeyId 34 on the bean's device uuid; linkedUserAcuId
         * "12" gives null.
         */
        private fun toUserRelation(
            bluetoothBean: BluetoothBean,
            userId: Long,
            relatedUserId: String?,
            multiUserAuthState: Boolean?
        ): UserRelation? = if (multiUserAuthState == null
            || relatedUserId == null
            || !TextUtils.isDigitsOnly(relatedUserId)
            || relatedUserId.toLongOrNull().let { it == null || it == userId }
        ) {
            null
        } else {
            UserRelation(
                deviceId = bluetoothBean.uuid,
                keyId = userId,
                relKeyId = relatedUserId.toLongOrNull() ?: 0,
                state = multiUserAuthState
            )
        }

        /**
         * Both the phone number and its area code must be non-empty, otherwise no alarm phone is
         * kept.
         */
        private fun AccessUserResponse.mappingAlarmPhone(): Phone? = if (alarmPhone?.isNotEmpty() == true && alarmAreaCode?.isNotEmpty() == true) {
            Phone(alarmPhone, alarmAreaCode)
        } else {
            null
        }

        /**
         * Only the resident, guest-admin and student types get a category; every other type maps
         * to an empty string.
         */
        private fun mapRole(userType: RequestUserType): String = when (userType) {
            RequestUserType.RESIDENT -> "resident"
            RequestUserType.GUEST_ADMIN -> "unitOwner"
            RequestUserType.STUDENT -> RequestUserType.STUDENT.value
            else -> ""
        }

        /**
         * Works out the role first, because getUserId, getState and UserType.resolve all depend on
         * it. The admin id is picked only after the user type is resolved, because getAdminId
         * checks whether that type manages.
         */
        fun AccessUserResponse.mapResponseToAccessUser(bluetoothBean: BluetoothBean): AccessUser {
            val role = AccessUserRole.fromRequestUserType(accessUserType)
            val userId = getUserId(role)
            val accessTime = AccessTime.fromResponse(this)
            // Based on the bean's owner flag and the admin id sent by the server, this is passed
            // into user type resolution.
            val isOwnerWithoutAdmin = AccessUser.isOwnerWithoutAdmin(bluetoothBean.isOwner, adminUserId)
            val userType = UserType.resolve(
                bluetoothBean = bluetoothBean,
                userRole = role,
                accessTime = accessTime,
                isOwnerWithoutAdmin = isOwnerWithoutAdmin
            )
            val state = getState(role)
            val department: Department? =
                AccessUser.createDepartment(departmentId, departmentName)
            val position: Position? =
                AccessUser.createPosition(positionId, positionName)
            val mappedAlarmPhone = mappingAlarmPhone()
            val relation = toUserRelation(bluetoothBean, userId, relatedUserId, multiUserAuthState)
            // Decodes the permission integer once; its flags fill the four permission fields.
            val accessUserPermission = AccessUserPermission.fromValue(permission)
            return AccessUser(
                bluetoothBean = bluetoothBean,
                uuid = bluetoothBean.uuid,
                pwdId = pwdId,
                userId = userId,
                adminUserId = getAdminId(bluetoothBean, userType),
                name = name,
                userRole = role,
                fpNumber = fptCount,
                rfidNumber = rfidCount,
                faceIdNumber = faceCount,
                multipleVerification = multipleVerification,
                state = AccessUserState.fromValue(state),
                accessTime = accessTime,
                userType = userType,
                passcode = passcode,
                token = token,
                profile = imageUrl,
                mediumId = mediumId,
                eBadge = eBadge,
                eBadgeId = eBadgeId,
                email = email,
                department = department,
                position = position,
                alarmEmail = alarmEmail,
                alarmContent = alarmContent,
                phone = mappedAlarmPhone,
                hostageAlarmState = hostageAlarmState,
                userRelation = relation,
                oacPermission = oacPermission,
                doorbellPermission = accessUserPermission.doorbellPermission,
                videoDoorbellPermission = accessUserPermission.videoDoorbellPermission,
                lockFunctionSettingPermission = accessUserPermission.lockFunctionSettingPermission,
                viewLogPermission = accessUserPermission.viewLogPermission,
                role = mapRole(accessUserType),
                type = accessUserType.value,
                timeType = guestType?.value,
                pwType = pwType,
            )
        }
    }
}
