/*
 * A yes/no flag as the server API writes it ("Y"/"N").
 */
package com.pg.smartlocker.data.bean

import com.google.gson.annotations.SerializedName

enum class YesNo(val value: String) {
    @SerializedName("Y")
    YES("Y"),

    @SerializedName("N")
    NO("N");

    companion object {
        @JvmStatic
        fun fromBoolean(value: Boolean): YesNo = if (value) YES else NO
    }
}
