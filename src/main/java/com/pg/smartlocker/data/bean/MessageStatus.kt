/*
 * Source-retained annotation for fields and parameters that hold a message read state.
 */
package com.pg.smartlocker.data.bean

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.FIELD,
    AnnotationTarget.VALUE_PARAMETER
)
annotation class MessageStatus {
    companion object {
        //未读
        const val UNREAD = 0

        //已读
        const val READ = 1

        /**
         * A category string, unlike the int read states.
         */
        const val CATEGORY_ALERT = "alert"
    }
}
