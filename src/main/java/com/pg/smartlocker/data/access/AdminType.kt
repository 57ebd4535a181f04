/*
 * The two kinds of admin a lock owner can appoint: one limited to a validity period, or one
 * without time limit. The index is the position in the admin type picker.
 */
package com.pg.smartlocker.data.access

enum class AdminType(val hasPeriod: Boolean) {
    VALIDITY_PERIOD(true),
    UNLIMITED(false);

    fun isUnlimitedAdmin(): Boolean = this == UNLIMITED

    companion object {
        @JvmStatic
        fun fromIndex(index: Int): AdminType = entries.getOrElse(index) { VALIDITY_PERIOD }
    }
}
