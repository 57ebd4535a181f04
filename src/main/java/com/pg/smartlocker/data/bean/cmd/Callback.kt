/*
 * Told when a Command has finished for a lock, with the lock as updated by the command.
 */
package com.pg.smartlocker.data.bean.cmd

interface Callback<T> {
    fun onCompleted(t: T)
}
