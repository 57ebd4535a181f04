/*
 * State of an access user record as the server and the local table store it (one letter).
 */
package com.pg.smartlocker.data.access

enum class AccessUserState(val value: String) {
    ACTIVATED("Y"),
    DRAFT("S"),
    DISABLED("N"),
    DELETED("D"),
    EXPIRED("E");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): AccessUserState =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: DRAFT

        @JvmStatic
        fun isDeleted(state: AccessUserState?): Boolean = state == DELETED

        @JvmStatic
        fun isDisabled(state: AccessUserState?): Boolean = state == DISABLED

        @JvmStatic
        fun isExpired(state: AccessUserState?): Boolean = state == EXPIRED
    }
}
