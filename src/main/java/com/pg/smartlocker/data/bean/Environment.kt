/*
 * Which server environment the app talks to; stored as its number.
 */
package com.pg.smartlocker.data.bean

enum class Environment(val value: Int) {
    RELEASE(0),
    UAT(1),
    DEV(2);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): Environment = entries.firstOrNull { it.value == value } ?: RELEASE
    }
}
