/*
 * Holds three mutable boolean flags, switch, fence and doNotDisturb, all false by default.
 */
package com.pg.smartlocker.data.bean

data class IntercomSettingUiBean(
    var switch:Boolean = false,
    var fence:Boolean = false,
    var doNotDisturb:Boolean = false
)
