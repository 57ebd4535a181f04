/*
 * Holds a command outcome: either a typed success value or a failure with an optional command, a
 * code (default 20001) and a message.
 */
package com.pg.smartlocker.data.bean

import com.pg.smartlocker.data.ble.cmd.Cmd

sealed class CmdResult <out R> {
    data class Success<out T>(val data: T) : CmdResult<T>()
    data class Failure(val cmd: Cmd? = null, val code: Int = 20001, val message: String? = null) : CmdResult<Nothing>()
}
