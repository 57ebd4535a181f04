/*
 * One rental history entry to remove: the code's pwd id and its kind.
 */
package com.pg.smartlocker.data.bean

data class RemoveRentalHistory(val pwdId: String, val type: RentalHistoryType)
