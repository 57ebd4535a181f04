/*
 * The side-menu entries, with the number analytics records for a tap.
 */
package com.pg.smartlocker.data.bean

enum class MenuType(val type: Int) {
    HOME(1),
    NEW_DEVICE(2),
    RECEIVED_INVITATION(3),
    PUSH_MESSAGE(4),
    SETTING_ALEXA(5),
    ADVANCED_FEATURES(6),
    STORE(7),
    HELP(8),
    ABOUT_US(9),
    USER_PROFILE(10),
    RATE_APP(11),
    SCAN_UNLOCK(12),
    SETTING_UNLOCK_PWD(13),
    SAVE_APP_LOCK(14)
}
