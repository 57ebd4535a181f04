/*
 * Builds an AccountBackupRequest from an email and a lock's backup bean, DES3-encodes its JSON
 * into the request body and sends it to the personal or work-space endpoint. The BluetoothBean
 * overload derives the backup bean from the lock, reads the email from LockerConfig, then
 * delegates to the first overload.
 */
package com.pg.smartlocker.data.api.source

import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.api.network.request.AccountBackupRequest
import com.pg.smartlocker.data.api.network.response.BackupResponse
import com.pg.smartlocker.data.bean.BackupLockBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.utils.WorkSpaceUtil

/** Uploads a lock's backup data (updateDevice; authSpace/updateDevice in work-space mode). */
class UpdateDeviceInfoDataSource {

    suspend fun updateDeviceInfo(email: String, backupLockBean: BackupLockBean): Result<BackupResponse> {
        val request = AccountBackupRequest()
        request.acct = email
        request.setBackupLock(backupLockBean)
        // The request is serialized to JSON and DES3-encoded before wrapping, so the body's data
        // holds only the encoded string.
        val body = RequestBody(data = RequestBody.des3(request.jsonString))
        return NetworkManager.request {
            if (WorkSpaceUtil.isWorkSpaceMode()) updateAuthSpaceDeviceInfo(body) else updateDeviceInfo(body)
        }
    }

    suspend fun updateDeviceInfo(bluetoothBean: BluetoothBean): Result<BackupResponse> {
        // When no backup bean can be built for the lock, this fails before any network call,
        // naming the lock's uuid.
        val backupLockBean = BackupLockBean.getBackupLockBean(bluetoothBean)
            ?: return Result.Failure(message = "no backup data for ${bluetoothBean.uuid}")
        return updateDeviceInfo(LockerConfig.getUserEmail(), backupLockBean)
    }
}
