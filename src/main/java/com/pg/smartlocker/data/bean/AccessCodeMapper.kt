/*
 * Converts lock access records between three forms. AccessCode rows become CopyAccess clone
 * records, each stamped with a task id, the current time and the user email. CopyAccess records
 * become AccessCode rows again by reloading their beans through the DAOs and binding them to the
 * target lock. User, sensor and host data become displayable AccessCode rows with a numeric type
 * and a localized description. The list mappers keep input order and return an empty list for null
 * input. During batch cloning, a shared list of generated password ids is passed through every
 * call so new ids in one batch never repeat.
 */
package com.pg.smartlocker.data.bean

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quarinor.smartlock.pro.R
import com.pg.common.DES3Utils
import com.pg.smartlocker.common.pwdid.PasswordIdFactoryProducer
import com.pg.smartlocker.data.bean.cmd.SensorDataInfo
import com.pg.smartlocker.data.cache.dao.FamilyUserDao
import com.pg.smartlocker.data.cache.dao.OneTimePwdDao
import com.pg.smartlocker.data.cache.dao.SensorDao
import com.pg.smartlocker.data.cache.dao.SensorDataDao
import com.pg.smartlocker.data.cache.dao.TempUserDao
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.utils.UIUtil
import java.util.UUID

object AccessCodeMapper {

    /**
     * Every clone record in the result gets the same taskId.
     */
    fun mapListAccessCodeToCloneAccessList(accessList: List<AccessCode>?, taskId: String): List<CopyAccess> {
        return accessList?.mapTo(ArrayList(accessList.size)) {
            mapAccessCodeToCloneAccess(it, taskId)
        }.orEmpty()
    }

    private fun mapAccessCodeToCloneAccess(response: AccessCode, taskId: String?): CopyAccess {
        // The source id comes from whichever bean matches the access kind, so an unknown kind
        // gives null.
        val accessId =
                when {
                    response.isTempUser -> response.tempUserBean?.id
                    response.isFamily -> response.familyUserBean?.id
                    response.isFingerprint -> response.sensorBean?.id.toString()
                    response.isOneTime -> response.oneTimePwdBean?.id
                    else -> null
                }
        // A missing or empty id gets a fresh random UUID, so every clone record has an id.
        return CopyAccess(if (TextUtils.isEmpty(response.id)) {
            UUID.randomUUID().toString()
        } else {
            response.id
        }, taskId, response.type, response.typeName, response.status, response.userName, accessId, response.targetId, response.targetType, System.currentTimeMillis(), LockerConfig.getUserEmail()).apply {
            // Only fingerprints carry sensorDataId, set from the sensor's sensorNo.
            if (response.isFingerprint) {
                sensorDataId = response.sensorBean?.sensorNo
            }
        }
    }

    fun mapCloneAccessListToAccessCodeList(copyAccessList: List<CopyAccess>?, imitativeLock: BluetoothBean): List<AccessCode> {
        // Password ids already handed out in this batch, so new ones don't collide
        val accessCodePwdIdList = arrayListOf<String>()
        // The same id list is shared by every record in this batch.
        return copyAccessList?.mapTo(ArrayList(copyAccessList.size)) {
            mapCloneAccessToAccessCode(it, imitativeLock, accessCodePwdIdList)
        }.orEmpty()
    }

    /**
     * Starts with an empty id list, so ids from other calls are not excluded.
     */
    fun mapCloneAccessToAccessCode(response: CopyAccess, imitativeLock: BluetoothBean): AccessCode {
        return mapCloneAccessToAccessCode(response, imitativeLock, arrayListOf())
    }

    /**
     * For each kind, the stored bean is reloaded by accessId and its name replaces the clone's
     * userName. An unknown kind, or a bean no longer stored, leaves the bean null and keeps userName.
     */
    private fun mapCloneAccessToAccessCode(response: CopyAccess, imitativeLock: BluetoothBean, accessCodePwdIdList: ArrayList<String>): AccessCode {
        var name = response.userName
        var tempUserBean: TempUserBean? = null
        var familyUserBean: FamilyUserBean? = null
        var oneTimePwdBean: OneTimePwdBean? = null
        var sensorBean: SensorBean? = null
        when {
            response.isTempUser -> {
                tempUserBean = TempUserDao.getInstance().getTempUserById(response.accessId)
                name = tempUserBean?.name ?: name
            }
            response.isFamily -> {
                familyUserBean = FamilyUserDao.getInstance().getFamilyUserById(response.accessId)
                // Binds the family bean to the target lock by taking that lock's uuid.
                familyUserBean?.uuid = imitativeLock.uuid
                // When the target is a family member that exists, its pwdid and oldtk are reused,
                // so the target keeps its slot.
                if (response.isTargetFamily) {
                    val targetFamilyUserBean = FamilyUserDao.getInstance().getFamilyUserById(response.targetId)
                    if (targetFamilyUserBean != null) {
                        familyUserBean?.pwdid = targetFamilyUserBean.pwdid
                        familyUserBean?.oldtk = targetFamilyUserBean.oldtk
                    }
                } else {
                    // A fresh pwdid is built only when the copy has not succeeded, excluding ids
                    // already in the list. It is added to the list at once, so the next record in
                    // the batch cannot get the same one.
                    if (
                    !response.isCopySuccess) {
                        val pwdid = PasswordIdFactoryProducer.buildPasswordIdString(imitativeLock, false, accessCodePwdIdList)
                        accessCodePwdIdList.add(pwdid)
                        familyUserBean?.pwdid = pwdid
                    }
                }
                name = familyUserBean?.name ?: name
            }
            response.isFingerprint -> {
                sensorBean =
                        SensorDao.getInstance().getSensorById(response.accessId)
                if (
                sensorBean != null
                ) {
                    // When the target is a stored fingerprint, a copy of it carrying the source's
                    // name replaces the source bean.
                    if (response.isTargetFingerprint) {
                        val targetSensorBean = SensorDao.getInstance().getSensorById(response.targetId)
                        if (targetSensorBean != null) {
                            sensorBean = targetSensorBean.copyAndChangeName(sensorBean.sensorName)
                        }
                    }
                    // Templates come from the clone's encrypted sensorData. Empty data leaves the
                    // list null.
                    sensorBean?.sensorDataInfoList = getSensorDataList(response.sensorData)
                    name = sensorBean?.sensorName
                }
            }
            response.isOneTime -> {
                oneTimePwdBean = OneTimePwdDao.getInstance().getOneTimePwdById(response.accessId)
                name = oneTimePwdBean?.name ?: name
            }
        }

        return AccessCode(response.id, imitativeLock, response.type, name, response.typeName, response.taskId, response.targetId, response.targetType, response.status, tempUserBean, familyUserBean, oneTimePwdBean, sensorBean)
    }

    /**
     * Decrypts with DES3Utils and parses the result as a JSON array of SensorDataInfo. Null or
     * empty input returns null without decrypting.
     */
    private fun getSensorDataList(sensorData: String?): List<SensorDataInfo>? {
        return if (!TextUtils.isEmpty(sensorData)) {
            val data = DES3Utils.decrypt(sensorData)
            val dataType = object : TypeToken<List<SensorDataInfo>>() {}.type
            Gson().fromJson<List<SensorDataInfo>>(data, dataType)
        } else {
            null
        }

    }

    fun mapListUserBeanToEntity(userList: List<UserBean>?, bluetoothBean: BluetoothBean): List<AccessCode> {
        return userList?.mapTo(ArrayList(userList.size)) {
            mapUserBeanToEntity(it, bluetoothBean)
        }.orEmpty()
    }

    /**
     * The tag selects type and description. Tag 1 is family, type 3, and gets the inactive suffix
     * when shareStatus is 1. Tag 2 is a temporary user with type 4, 5, 6 or 2. Tag 4 is one-time,
     * type 1. Any other tag gives type 0 with a null description. The id is a new random UUID on
     * every call.
     */
    fun mapUserBeanToEntity(response: UserBean, bluetoothBean: BluetoothBean): AccessCode {
        val type: Int
        var name = response.userName
        var description: String? = null
        var tempUserBean: TempUserBean? = null
        var familyUserBean: FamilyUserBean? = null
        var oneTimePwdBean: OneTimePwdBean? = null

        when {
            response.tag == 1 -> {
                type = AccessCode.TYPE_FAMILY
                familyUserBean = UserBean.toFamilyUserBean(response)
                description =
                        if (response.shareStatus == 1) {
                            UIUtil.getString(R.string.family_member) + UIUtil.getString(R.string.inactive)
                        } else {
                            UIUtil.getString(R.string.family_member)
                        }
            }
            response.tag == 2 -> {
                tempUserBean = UserBean.toTempUserBean(response)
                // Checks run in order. Long term wins over host-by-long-term, which wins over
                // recurring. For example, weekData 3 with isLongTerm set gives type 4, not 6.
                when {
                    response.isLongTerm -> {
                        type = AccessCode.TYPE_LONG_TERM_GUEST_MEMBER
                        description = UIUtil.getString(R.string.long_term_guest_member)
                    }
                    bluetoothBean.isHost && response.isByLongTerm -> {
                        type = AccessCode.TYPE_LONG_TERM_GUEST
                        description = UIUtil.getString(R.string.long_term_guest)
                    }
                    response.weekData > 0 -> {
                        type = AccessCode.TYPE_RECURRING_GUEST
                        description = UIUtil.getString(R.string.pwd_permission_recurring)
                    }
                    else -> {
                        type = AccessCode.TYPE_GUEST
                        description = UIUtil.getString(R.string.guest_member)
                    }
                }
            }
            response.tag == 4 -> {
                type = AccessCode.TYPE_ONE_TIME
                oneTimePwdBean = UserBean.toOneTimeBean(response)
                // An empty userName falls back to the localized one-time label.
                name = if (!TextUtils.isEmpty(response.userName)) {
                    response.userName
                } else {
                    UIUtil.getString(R.string.one_time_pwd)
                }
                description =
                        if (bluetoothBean.isHost && response.isByLongTerm) {
                            UIUtil.getString(R.string.long_tenant_sensor).format(response.pwdStatusText)
                        } else {
                            response.pwdStatusText
                        }

            }
            else -> {
                type = 0
            }
        }

        return AccessCode(UUID.randomUUID().toString(), bluetoothBean, type, name, description, tempUserBean = tempUserBean, familyUserBean = familyUserBean, oneTimeBean = oneTimePwdBean)
    }

    fun mapListSensorToEntity(sensorList: List<SensorBean>?, bluetoothBean: BluetoothBean): List<AccessCode> {
        return sensorList?.mapTo(ArrayList(sensorList.size)) {
            mapSensorToEntity(it, bluetoothBean)
        }.orEmpty()
    }

    private fun mapSensorToEntity(response: SensorBean, bluetoothBean: BluetoothBean): AccessCode {
        // 7 = fingerprint, 8 = RFID card
        var cardType = if (response.sensorType == 1) {
            AccessCode.TYPE_FINGERPRINT
        } else {
            AccessCode.TYPE_CARD
        }
        val description = if (response.sensorType == 1) {
            UIUtil.getString(R.string.permission_fingerprint)
        } else {
            UIUtil.getString(R.string.permission_rfid)
        }
        // Mutates the input bean, recording whether sensor data for its sensorNo is cached
        // locally.
        response.cacheSensorData = SensorDataDao.isExists(response.sensorNo)


        return AccessCode(UUID.randomUUID().toString(), bluetoothBean, cardType, response.sensorName, description, sensorBean = response)
    }

    fun mapHostToEntity(bluetoothBean: BluetoothBean): AccessCode {
        // The host row has type 9 and is named after the lock.
        return AccessCode(UUID.randomUUID().toString(), bluetoothBean, AccessCode.TYPE_HOST, bluetoothBean.lockName, UIUtil.getString(R.string.host_name))
    }

}
