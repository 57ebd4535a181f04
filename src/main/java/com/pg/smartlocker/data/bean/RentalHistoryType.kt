/*
 * Which kind of code a rental history entry belongs to: a guest, a family member or a one-time
 * code.
 */
package com.pg.smartlocker.data.bean

enum class RentalHistoryType {
    GUEST,
    FAMILY,
    ONE_TIME;

    companion object {
        /** One-time when the entry is a one-time code, family for a family user (tag 1), else guest. */
        fun fromRentalHistory(userBean: UserBean?, oneTimePwdBean: OneTimePwdBean?): RentalHistoryType = when {
            oneTimePwdBean != null -> ONE_TIME
            userBean != null && userBean.tag == 1 -> FAMILY
            else -> GUEST
        }
    }
}
