/*
 * Removes the guest's passcode from the lock: locks with access users delete the guest user
 * (DeleteGuest115CmdDataSource), older locks the passcode by its id (DeleteGuestPwdCmd). A refusal
 * or a transport failure throws.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.common.executeRequest
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.ble.cmd.DeleteGuestPwdCmd
import com.pg.smartlocker.data.source.DeleteGuest115CmdDataSource
import com.pg.smartlocker.domain.repositories.DeleteGuestRepository

class DeleteGuestRepositoryImpl : DeleteGuestRepository {
    override suspend fun deleteGuest(bluetoothBean: BluetoothBean, lockPwd: String?, pwdId: String?) {
        if (bluetoothBean.isSupportAccessUser) {
            DeleteGuest115CmdDataSource.deleteGuestCmd(bluetoothBean)
            return
        }
        val result = executeRequest(bluetoothBean, EVENT) {
            val cmd = DeleteGuestPwdCmd()
            cmd to cmd.getData(bluetoothBean, lockPwd, pwdId)
        }
        if (result is Result.Failure) throw CmdException(result.code, result.message)
    }

    companion object {
        private const val EVENT = 6
    }
}
