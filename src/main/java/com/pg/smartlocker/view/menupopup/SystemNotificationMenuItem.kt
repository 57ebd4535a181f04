/*
 * The same as MenuItem, plus unreadCount, which controls the notification dot.
 */
package com.pg.smartlocker.view.menupopup

data class SystemNotificationMenuItem(
    val id: Int,
    val nameRes: Int,
    val icon: Int = -1,
    var isSelected: Boolean = false,
    var unreadCount: Int = 0
)
