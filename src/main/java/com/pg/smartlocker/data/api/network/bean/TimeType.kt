/*
 * Access time categories with server wire names, plus a mapping from an AccessUser's userType to
 * one category.
 */
package com.pg.smartlocker.data.api.network.bean

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.access.AccessUser

enum class TimeType{
    @SerializedName("MORE_LIMIT")
    LIMITED,
    @SerializedName("WEEK")
    WEEK,
    @SerializedName("ONE_LIMIT")
    ONE_TIME,
    @SerializedName("NO_LIMIT")
    UNLIMITED,
    ;

    companion object {
        /**
         * Checks run in order limited, unlimited, week, so the first match wins; any userType
         * matching none falls through to ONE_TIME.
         */
        fun AccessUser.mapToTimeType(): TimeType {
            return when {
                userType.isLimited() -> {
                    LIMITED
                }
                userType.isUnlimited() -> {
                    UNLIMITED
                }
                userType.isWeek() -> {
                    WEEK
                }
                else -> {
                    ONE_TIME
                }
            }
        }
    }
}
