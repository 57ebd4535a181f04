/*
 * The name of the server environment the app talks to (shown in debug builds).
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.data.config.LockerConfig

object Environments {
    @JvmStatic
    fun getCurrentName(): String = LockerConfig.getEnvironment().name
}
