/*
 * A failed server reply or lock command turned into a throwable: the reply's code as text and its
 * message.
 */
package com.pg.smartlocker.data

class ResponseThrowable(val code: String, val msg: String?) : Exception(msg) {

    val errorMsg: String?
        get() = msg

    /** The server's "access users at the limit" codes (see BaseResponseBean.isAccessUserFull). */
    fun isUserReachLimit(): Boolean = code == "9022" || code == "9028"

    /** The server's "free plan is full" code (see BaseResponseBean.isFull). */
    fun isFreeMaxError(): Boolean = code == "8888"

    override fun toString(): String = "ResponseThrowable(code=$code, msg=$msg)"
}
