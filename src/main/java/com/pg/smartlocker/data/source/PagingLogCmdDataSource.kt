/*
 * Reads a lock's history between two times over BLE with command 124 (Log124Cmd), one page per
 * exchange, reporting each page (the records read so far and the lock's total record count) as it
 * comes.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockerRecordBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.Log124Cmd
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object PagingLogCmdDataSource {
    private const val EVENT = 124

    suspend fun loadLogs(
        bluetoothBean: BluetoothBean,
        startTime: Long,
        endTime: Long,
        onPage: (readCount: Int, totalCount: Int) -> Unit
    ): List<LockerRecordBean> = suspendCancellableCoroutine { continuation ->
        readPages(bluetoothBean, startTime, endTime, onPage, { records ->
            if (continuation.isActive) continuation.resume(records)
        }, { error ->
            if (continuation.isActive) continuation.resumeWithException(error)
        })
    }

    /** Sends page after page on one Log124Cmd, so its record list collects the whole window. */
    fun readPages(
        bluetoothBean: BluetoothBean,
        startTime: Long,
        endTime: Long,
        onPage: (readCount: Int, totalCount: Int) -> Unit,
        onDone: (List<LockerRecordBean>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val cmd = Log124Cmd(bluetoothBean)
        fun next() {
            CmdManager.getInstance().sendCmd(bluetoothBean, cmd.getData(bluetoothBean, startTime, endTime), EVENT,
                object : CmdManager.CmdListener {
                    override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                        val before = cmd.recordList.size
                        cmd.receCmd(data)
                        if (!cmd.isSucess) {
                            onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                            return
                        }
                        onPage(cmd.recordList.size, cmd.total)
                        // a page that brings nothing new ends the read as well
                        if (cmd.hasNext() && cmd.recordList.size > before) next() else onDone(cmd.recordList)
                    }

                    override fun onFailure(exception: CmdException, from: Int) {
                        onError(exception)
                    }
                })
        }
        next()
    }
}
