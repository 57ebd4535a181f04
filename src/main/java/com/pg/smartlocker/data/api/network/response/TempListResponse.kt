/*
 * Holds one temporary-key entry from the server and turns it into the local bean for a one-time,
 * family or temporary user. The is* helpers check the type code, then a matching mapEntityTo*
 * method copies fields from this response and from the lock's BluetoothBean. The family and
 * temporary mappings first decode tempPwd through KeyManager and parse it with KeyFactory. The
 * temporary mapping also reads extra permission data from newExtendTp.
 */
package com.pg.smartlocker.data.api.network.response

import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.pg.common.DES3Utils
import com.pg.common.util.LogUtils
import com.pg.smartlocker.controller.key.KeyFactory
import com.pg.quarinor.key.KeyManager
import com.pg.smartlocker.data.access.AccessUserPermission
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.FamilyUserBean
import com.pg.smartlocker.data.bean.NewExtendTempKey
import com.pg.smartlocker.data.bean.OneTimePwdBean
import com.pg.smartlocker.data.bean.TempUserBean
import com.pg.smartlocker.data.bean.WeekBean

/**
 * Gson fills these fields from the server JSON, and newExtendTp is read from the tempPwd2 key.
 */
data class TempListResponse(
    val tempPwd: String,
    val token: String,
    val type: String,
    val firstName: String?,
    val password: String?,
    val pwdId: Long,
    val startTimes: Long,
    val endTimes: Long,
    val isAddType: String?,
    val newName: String?,
    @SerializedName("tempPwd2")
    val newExtendTp: String? = null,
    val role: String? = null
) {
    /**
     * Each type helper takes the code as a parameter instead of reading the type field, and
     * matches one exact, case-sensitive code, so a null or empty argument gives false.
     */
    fun isFamily(type: String?): Boolean {
        return !TextUtils.isEmpty(type) && "M" == type
    }

    fun isGuest(type: String?): Boolean {
        return !TextUtils.isEmpty(type) && "V" == type
    }

    fun isAdmin(type: String?): Boolean {
        return !TextUtils.isEmpty(type) && "A" == type
    }

    fun isOneTime(type: String?): Boolean {
        return !TextUtils.isEmpty(type) && "T" == type
    }

    /**
     * 电子钥匙，二维码，包括访客二维码
     */
    fun isEBadge(type: String?): Boolean {
        // True for the guest code "V" or for "E", and a null type fails both checks.
        return isGuest(type)|| (type == "E")
    }

    /**
     * Builds the bean from plain response fields without decoding tempPwd. Times are stored as
     * decimal strings, so startTimes 1000 becomes "1000". The result is always a new bean marked
     * current.
     */
    fun mapEntityToOneTime(bluetoothBean: BluetoothBean): OneTimePwdBean? {
        val oneTimePwdBean = OneTimePwdBean()
        oneTimePwdBean.beginDate = startTimes.toString()
        oneTimePwdBean.endDate = endTimes.toString()
        oneTimePwdBean.name = firstName
        oneTimePwdBean.password = password
        oneTimePwdBean.pwdid = pwdId.toString()
        oneTimePwdBean.uuid = bluetoothBean.uuid
        oneTimePwdBean.macAddrss = bluetoothBean.mac
        oneTimePwdBean.masterCode = bluetoothBean.masterCode
        oneTimePwdBean.lockName = bluetoothBean.lockName
        oneTimePwdBean.timeZone = bluetoothBean.timeZone
        oneTimePwdBean.isCurrent = true
        return oneTimePwdBean
    }

    fun mapEntityToFamily(bluetoothBean: BluetoothBean): FamilyUserBean? {
        // tempPwd must decode to a non-empty string and parse as a temp key, otherwise this
        // returns null and no bean is built.
        val kc = KeyManager.getInstance().decodeString(tempPwd)
        LogUtils.debugCommand("家庭用户：$kc")
        if (kc == null || kc.isEmpty()) {
            return null
        }
        val key = KeyFactory.parseTempKey(kc) ?: return null
        val result = FamilyUserBean()
        // A server-supplied newName takes precedence over the name stored in the key.
        result.name = newName ?: key.un
        result.uuid = key.id
        result.password = key.pwd
        result.pwdid = key.pwdid
        result.beginDate = key.bt.toString()
        result.endDate = key.et.toString()
        result.macAddrss = bluetoothBean.mac
        result.masterCode = bluetoothBean.masterCode
        result.lockName = bluetoothBean.lockName
        result.timeZone = bluetoothBean.timeZone
        // The response token is kept on the bean as oldtk.
        result.oldtk = token
        result.isNotBackupName = key.isNotBackupName
        result.isAppKey = key.isAppKey
        result.bleName = bluetoothBean.bleName
        result.seteType(key.etype)
        return result
    }

    fun mapEntityToTempUser(bluetooth: BluetoothBean): TempUserBean? {
        // Uses the same decode and parse as mapEntityToFamily. If either step fails, result stays
        // null, but the extension block below still runs and its ?. assignments do nothing.
        val kc = KeyManager.getInstance().decodeString(tempPwd)
        LogUtils.debugCommand("临时用户：$kc")
        var result: TempUserBean? = null
        if (kc != null && kc.isNotEmpty()) {
            val key = KeyFactory.parseTempKey(kc)
            if (key != null) {
                result = TempUserBean()
                result.beginDate = key.bt.toString()
                result.endDate = key.et.toString()
                result.name = newName ?: key.un
                result.password = key.pwd
                result.pwdid = key.pwdid
                result.remark = key.re
                result.uuid = key.id
                result.isNotBackupName = key.isNotBackupName
                result.macAddrss = bluetooth.mac
                result.masterCode = bluetooth.masterCode
                result.lockName = bluetooth.lockName
                result.timeZone = bluetooth.timeZone
                result.isLongTerm = key.isLongTerm
                result.byLongTerm = key.isByLongTerm
                result.isOacPermission = key.isOacPermission
                result.oldtk = token
                result.appKey = key.isAppKey
                result.zone = key.zone
                // Doorbell permission starts true only when the key carries both aipn values, and
                // the extension block may overwrite it.
                result.hasDoorbellPermission = !TextUtils.isEmpty(key.aipnDid)
                        && !TextUtils.isEmpty(key.aipnPassword)
                // addType keeps its default when isAddType is null or empty. Otherwise "Y" gives
                // true and any other value, for example "N", gives false.
                if (!TextUtils.isEmpty(isAddType)) {
                    result.addType = "Y" == isAddType
                }
                result.seteType(key.etype)
                val weekBean = WeekBean()
                weekBean.setWeekBean(key.weekData)
                result.weekBean = weekBean
                result.role = role
            }
        }
        try {
            if (!TextUtils.isEmpty(newExtendTp)) {
                // newExtendTp is DES3-decrypted into JSON and parsed as NewExtendTempKey.
                val json = DES3Utils.decrypt(newExtendTp)
                LogUtils.debugCommand("临时用户扩展数据：$json")
                if (!TextUtils.isEmpty(json)) {
                    val newExtendTempKey = GsonBuilder().create()
                        .fromJson<NewExtendTempKey>(json, NewExtendTempKey::class.java)
                    if (newExtendTempKey != null) {
                        val p = newExtendTempKey.permission
                        // A non-negative permission is expanded by AccessUserPermission and
                        // replaces the log, settings and doorbell flags. A negative value keeps
                        // the doorbell flag from the key and copies only the two reported flags.
                        if (p >= 0) {
                            val permission = AccessUserPermission.from(p)
                            result?.hasLogPermission = permission.hasLogPermission()
                            result?.hasSettingsPermission = permission.lockFunctionSettingPermission
                            //服务未提供安卓设备是否有门铃呼叫权限，只能根据是AC和TC来判断
                            result?.hasDoorbellPermission = permission.videoDoorbellPermission || permission.doorbellPermission
                        } else {
                            //有些旧门锁没有权限管控，隐藏了门锁设置，所以取上报的权限字
                            result?.hasLogPermission = newExtendTempKey.hasLogPermission
                            result?.hasSettingsPermission = newExtendTempKey.hasSettingPermission
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            // Any decrypt or parse failure is logged and swallowed, so the bean built from the key
            // is still returned, only without the extension permissions.
            LogUtils.logE(t)
        }
        return result
    }

    override fun toString(): String {
        return "TempListResponse(tempPwd='$tempPwd', token='$token', type='$type', firstName=$firstName, " +
                "password=$password, pwdId=$pwdId, startTimes=$startTimes, endTimes=$endTimes, isAddType=$isAddType)"
    }
}
