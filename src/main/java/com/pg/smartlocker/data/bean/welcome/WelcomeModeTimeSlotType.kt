/*
 * The groups the welcome-mode list shows slots in.
 */
package com.pg.smartlocker.data.bean.welcome

enum class WelcomeModeTimeSlotType {
    ONCE,
    DAILY,
    WORKDAY,
    CUSTOM
}
