/*
 * Issues the token of a new guest (e-key or eBadge) on the server: builds the guest's key for the
 * lock, sends it as a generate-token request (the work-space path in work-space mode, the offline
 * master key path for OAC guests), keeps the returned token, decrypted, on the guest as oldtk and
 * the guest on the phone (TempUserDao).
 */
package com.pg.smartlocker.ui.viewmodels

import com.google.gson.Gson
import com.pg.common.DES3Utils
import com.pg.smartlocker.controller.key.KeyFactory
import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.api.network.request.GenerateTokenRequest.Companion.toGenerateTokenRequest
import com.pg.smartlocker.data.api.network.request.UserAccount
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.GenerateTokenType
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.TempUserBean
import com.pg.smartlocker.data.cache.dao.TempUserDao
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.utils.WorkSpaceUtil

class TempUserTokenGenerator {
    suspend fun generate(bluetoothBean: BluetoothBean, tempUser: TempUserBean, type: GenerateTokenType): Result<TempUserBean> {
        val tempKey = KeyFactory.createTempKey(bluetoothBean, tempUser)
        val request = tempUser.toGenerateTokenRequest(bluetoothBean, tempKey)
        val body = RequestBody(data = RequestBody.des3(Gson().toJson(request)))
        val result = NetworkManager.request {
            when {
                WorkSpaceUtil.isWorkSpaceMode() -> generateAuthSpaceToken(body)
                type == GenerateTokenType.OAC -> generateOmkToken(body)
                else -> generateToken(body)
            }
        }
        return when (result) {
            is Result.Success -> {
                // The token comes DES3-encrypted under the account's key, as gentptoken's other callers read it.
                tempUser.oldtk = DES3Utils.decrypt(result.data.token, LockerConfig.getDes3Key())
                // Kept on the phone as AddTempUserActivity.saveTempUser keeps a guest: the lock's
                // list shows it, and the next guest gets another password id.
                TempUserDao.getInstance().saveTempUser(tempUser,
                    UserAccount.formTempUserBean(tempUser).apply { setUuid(bluetoothBean.uuid) })
                Result.Success(tempUser)
            }
            is Result.Failure -> Result.Failure(result.code, result.message)
        }
    }
}
