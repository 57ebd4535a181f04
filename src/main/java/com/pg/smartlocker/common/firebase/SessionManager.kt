/*
 * The id of this run of the app, sent with events so those of one session can be grouped.
 */
package com.pg.smartlocker.common.firebase

import java.util.UUID

object SessionManager {
    private val sessionId: String = UUID.randomUUID().toString()

    @JvmStatic
    fun getSessionId(): String = sessionId
}
