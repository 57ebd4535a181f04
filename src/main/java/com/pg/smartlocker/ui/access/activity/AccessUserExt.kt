package com.pg.smartlocker.ui.access.activity

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.ui.base.BaseAccessActivity

/*
 * The access user from the intent for the user screens. Extensions and not members of
 * BaseAccessActivity, since some screens of that base hold an `accessUser` property of their own
 * (BaseAccessTimeActivity, EmergencyFingerprintActivity), which then wins.
 */

/** The access user, or null when the screen was started without one. */
fun BaseAccessActivity.getAccessUser(): AccessUser? = getAccessUserExtra()

/** The access user of a screen that is only started with one. */
val BaseAccessActivity.accessUser: AccessUser
    @JvmName("requireAccessUser")
    get() = requireNotNull(getAccessUserExtra()) { "started without ${BaseAccessActivity.EXTRA_ACCESS_USER}" }
