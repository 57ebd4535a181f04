/*
 * One signed-in account of the account switcher list.
 */
package com.pg.smartlocker.data.bean

data class MultipleAccountItem(val email: String) {
    companion object {
        @JvmStatic
        fun createList(emails: List<String>): List<MultipleAccountItem> = emails.map { MultipleAccountItem(it) }
    }
}
