/*
 * The phone's model and Android version, as sent in the user agent.
 */
package com.pg.common

import android.os.Build

object SystemUtil {
    fun getSystemModel(): String = Build.MODEL ?: ""

    fun getSystemVersion(): String = Build.VERSION.RELEASE ?: ""
}
