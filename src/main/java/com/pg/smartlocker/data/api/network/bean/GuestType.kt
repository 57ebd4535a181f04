package com.pg.smartlocker.data.api.network.bean

import com.google.gson.annotations.SerializedName

/** Access time kind of a guest user as the server sends it ("timeType", same names as TimeType). */
enum class GuestType(val value: String) {
    @SerializedName("MORE_LIMIT")
    LIMITED("MORE_LIMIT"),

    @SerializedName("WEEK")
    WEEK("WEEK"),

    @SerializedName("ONE_LIMIT")
    ONE_TIME("ONE_LIMIT"),

    @SerializedName("NO_LIMIT")
    UNLIMITED("NO_LIMIT")
}
