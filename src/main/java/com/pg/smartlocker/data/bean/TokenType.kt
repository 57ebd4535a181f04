/*
 * Kind of guest token the server generates ("tpt"): "A" for a long-term user the lock's host
 * creates, "V" for every other guest (visitor).
 */
package com.pg.smartlocker.data.bean

import com.google.gson.annotations.SerializedName

enum class TokenType(val value: String) {
    @SerializedName("A")
    LONG_TERM("A"),

    @SerializedName("V")
    VISITOR("V");

    companion object {
        @JvmStatic
        fun fromValue(value: String): TokenType = values().firstOrNull { it.value == value } ?: VISITOR
    }
}
