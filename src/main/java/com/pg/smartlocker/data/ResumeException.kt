/*
 * A paused or dropped remote session that the caller must resume; code -1 means the session has
 * to be set up again.
 */
package com.pg.smartlocker.data

class ResumeException(val code: Int, override val message: String? = null) : Exception(message)
