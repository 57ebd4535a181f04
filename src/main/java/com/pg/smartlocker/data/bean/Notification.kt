/*
 * One row of the notification list: a section header (new messages with their count, or earlier
 * messages) or a message.
 */
package com.pg.smartlocker.data.bean

data class Notification(val type: Int, val count: Int = 0, val notificationData: PushMessage? = null) {

    val isHeader: Boolean get() = type != TYPE_BODY

    companion object {
        const val TYPE_NEW_HEADER = 0
        const val TYPE_PREVIOUS_HEADER = 1
        const val TYPE_BODY = 2

        @JvmStatic
        fun createNewHeader(count: Int) = Notification(TYPE_NEW_HEADER, count)

        @JvmStatic
        fun createPreviousHeader() = Notification(TYPE_PREVIOUS_HEADER)

        @JvmStatic
        fun createBody(message: PushMessage) = Notification(TYPE_BODY, notificationData = message)
    }
}
