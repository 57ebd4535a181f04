/*
 * Failure of a request: the server's code (as the API sends it, e.g. "906") and a message.
 */
package com.pg.smartlocker.data.api.network

data class Error(val code: String? = null, val message: String? = null) {

    constructor(message: String?) : this(null, message)

    /** The server answered that the quota is used up (same code as BaseResponseBean.isFull). */
    fun isFull(): Boolean = code == "8888"
}
