/*
 * Failure of an ApiCallback call: the HTTP status (or -1 when there was no answer) and a message.
 */
package com.pg.smartlocker.data.api.network

class HttpException(val code: Int, message: String?, cause: Throwable? = null) : Exception(message, cause)
