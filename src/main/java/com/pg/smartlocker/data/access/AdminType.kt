/*
 * The two kinds of admin a lock owner can appoint: one limited to a validity period, or one
 * without time limit. The index is the position in the admin type picker.
 */
package com.pg.smartlocker.data.access

import androidx.annotation.StringRes
import com.quarinor.smartlock.pro.R

enum class AdminType(val hasPeriod: Boolean, @StringRes val textRes: Int) {
    VALIDITY_PERIOD(true, R.string.time_type_validity_period),
    UNLIMITED(false, R.string.unlimited);

    fun isUnlimitedAdmin(): Boolean = this == UNLIMITED

    companion object {
        @JvmStatic
        fun fromIndex(index: Int): AdminType = entries.getOrElse(index) { VALIDITY_PERIOD }
    }
}
