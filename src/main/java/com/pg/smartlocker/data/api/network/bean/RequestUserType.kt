/*
 * Request-side user roles, each with a wire string used by both Gson and fromString, plus an
 * extension mapping a local AccessUserRole to one of them using the lock's BluetoothBean.
 */
package com.pg.smartlocker.data.api.network.bean

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.access.AccessUserRole
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.utils.StudentUtil
import com.pg.smartlocker.utils.WorkSpaceUtil

enum class RequestUserType (val value: String){
    @SerializedName("OWNER")
    OWNER("OWNER"),
    @SerializedName("ADMIN")
    ADMIN("ADMIN"),
    @SerializedName("SECOND_ADMIN")
    SECOND_ADMIN("SECOND_ADMIN"),
    /**
     * Constant name and wire value differ here, so lookups must use "FAMILY".
     */
    @SerializedName("FAMILY")
    FAMILY_MEMBER("FAMILY"),
    @SerializedName("STAFF")
    STAFF("STAFF"),
    @SerializedName("GUEST")
    GUESTS("GUEST"),
    @SerializedName("RESIDENT")
    RESIDENT("RESIDENT"),
    @SerializedName("GUEST_ADMIN")
    GUEST_ADMIN("GUEST_ADMIN"),
    /**
     * With no annotation, Gson writes the constant name, which equals this value.
     */
    STUDENT("STUDENT");

    companion object {
        /**
         * Matches on value, not constant name: "FAMILY" gives FAMILY_MEMBER, "FAMILY_MEMBER" gives
         * null.
         */
        fun fromString(value: String): RequestUserType? {
            return entries.firstOrNull { it.value == value }
        }

        /**
         * SECOND_ADMIN and RESIDENT's sibling roles are chosen case by case; SECOND_ADMIN is never
         * returned here.
         */
        fun AccessUserRole.mapToAccessUserType(bluetoothBean: BluetoothBean): RequestUserType {
            return when (this) {
                AccessUserRole.OWNER -> OWNER
                AccessUserRole.ADMIN -> ADMIN
                AccessUserRole.FAMILY_MEMBER -> FAMILY_MEMBER
                AccessUserRole.STAFF -> STAFF
                AccessUserRole.GUESTS -> {
                    // RESIDENT needs both a workspace for this lock and an exact, case-sensitive
                    // roleName of "resident".
                    if (WorkSpaceUtil.hasWorkSpaceForBluetooth(bluetoothBean) && roleName == "resident") {
                        RESIDENT
                    } else {
                        GUESTS
                    }
                }
                // Same role splits on the lock: STUDENT when StudentUtil flags it, else
                // GUEST_ADMIN.
                AccessUserRole.GUEST_ADMIN -> if (StudentUtil.isStudent(bluetoothBean)) {
                    STUDENT
                } else {
                    GUEST_ADMIN
                }

            }
        }
    }
}
