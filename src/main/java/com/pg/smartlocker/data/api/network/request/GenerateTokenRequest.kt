/*
 * Builds the body for a token-generation call from a temporary user and its temp key. The
 * extension toGenerateTokenRequest takes the account from LockerConfig. It encrypts the key and
 * its extended key as JSON with DES3Utils.encryptShare. It copies the user's old token, dates,
 * week schedule and add flag.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.pg.common.DES3Utils
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.TempKey
import com.pg.smartlocker.data.bean.TempUserBean
import com.pg.smartlocker.data.bean.TokenType
import com.pg.smartlocker.data.bean.WeekBean
import com.pg.smartlocker.data.bean.YesNo
import com.pg.smartlocker.data.config.LockerConfig

data class GenerateTokenRequest(
    @SerializedName("acct")
    val account: String,
    @SerializedName("tp")
    val data: String,
    @SerializedName("dv")
    val deviceId: String,
    @SerializedName("tpt")
    val tokenType: TokenType,
    @SerializedName("oldtk")
    val oldToken: String? = null,
    @SerializedName("stdate")
    val startTime: Long? = null,
    @SerializedName("endate")
    val endTime: Long? = null,
    @SerializedName("week")
    val weekBean: WeekBean? = null,
    @SerializedName("isAddType")
    val setToLock: YesNo = YesNo.NO,
    @SerializedName("tp2")
    val extendTp: String = ""
) {
    companion object {
        // "A" only for a long-term user created by the host, otherwise "V"
        private fun TempUserBean.getTokenType(bluetoothBean: BluetoothBean) = if (bluetoothBean.isHost && this.isLongTerm) "A" else "V"

        fun TempUserBean.toGenerateTokenRequest(
            bluetoothBean: BluetoothBean,
            tempKey: TempKey
        ) = GenerateTokenRequest(
            LockerConfig.getUserEmail(),
            DES3Utils.encryptShare(tempKey.jsonString),
            tempKey.id,
            TokenType.fromValue(getTokenType(bluetoothBean)),
            this.oldtk,
            this.beginDate.toLong(),
            this.endDate.toLong(),
            this.weekBean,
            YesNo.fromBoolean(this.addType),
            DES3Utils.encryptShare(tempKey.extendTempKey.getJsonString())
        )
    }
}
