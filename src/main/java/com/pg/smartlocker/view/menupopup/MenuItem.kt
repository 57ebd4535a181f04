/*
 * A single popup menu entry whose icon defaults to -1 and whose selection flag can change.
 */
package com.pg.smartlocker.view.menupopup

data class MenuItem(
    val id: Int,
    val nameRes: Int,
    val icon: Int = -1,
    var isSelected: Boolean = false
)
