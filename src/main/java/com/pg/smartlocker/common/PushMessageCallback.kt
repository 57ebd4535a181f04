/*
 * Receives the number of unread messages of the message center.
 */
package com.pg.smartlocker.common

fun interface PushMessageCallback {
    fun onNoReadCount(noReadCount: Int)
}
