/*
 * Maps keyboard type codes 1 and 2 to enum values with display-name resources; Gson reads them
 * from the strings "1" and "2", and the companion lookups return null for unknown input.
 */
package com.pg.smartlocker.data.bean

import android.text.TextUtils
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R

enum class KeyboardType(val value: Int, @StringRes val nameResId: Int) {

    @SerializedName("1")
    NINE_KEY(1, R.string.nine_key),

    @SerializedName("2")
    PG_AND_NINE_KEY(2, R.string.pg_and_nine_key);

    fun isPGAndNineKey() = this == PG_AND_NINE_KEY

    companion object {
        @JvmStatic
        fun fromString(value: String?): KeyboardType? = if (value != null && TextUtils.isDigitsOnly(value)) {
            value.toIntOrNull()?.let { fromValue(it) }
        } else {
            null
        }

        @JvmStatic
        fun fromValue(value: Int): KeyboardType? {
            for (t in values()) {
                if (t.value == value) {
                    return t
                }
            }
            return null
        }

        /**
         * Returns its argument unchanged, so null maps to null.
         */
        fun fromType(type: KeyboardType?): KeyboardType? {
            for (t in values()) {
                if (t == type) {
                    return t
                }
            }
            return null
        }
    }
}
