/*
 * A step to run once a check or command has succeeded.
 */
package com.pg.smartlocker.common

fun interface Callback {
    fun call()

    /** The same step, under the name the lock pages call it by. */
    fun onComplete() = call()
}
