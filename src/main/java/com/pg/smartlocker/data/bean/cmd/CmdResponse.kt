/*
 * A parsed command together with the send's CmdArgs (null when the caller had none), the success
 * value of the coroutine command helpers.
 */
package com.pg.smartlocker.data.bean.cmd

import com.pg.smartlocker.data.ble.cmd.Cmd

data class CmdResponse<out T : Cmd>(val cmd: T, val args: CmdArgs? = null) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun <T : Cmd> create(cmd: T, args: CmdArgs? = null): CmdResponse<T> = CmdResponse(cmd, args)
    }
}
