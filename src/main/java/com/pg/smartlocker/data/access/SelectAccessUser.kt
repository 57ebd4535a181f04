/*
 * One row of a user picker: the user and whether it is ticked.
 */
package com.pg.smartlocker.data.access

data class SelectAccessUser(val access: AccessUser, var isChecked: Boolean = false) {
    fun isSelected(): Boolean = isChecked
}
