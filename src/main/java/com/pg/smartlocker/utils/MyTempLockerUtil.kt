/*
 * Turns a decoded TempKey into the records the app keeps for a guest lock: a BluetoothBean used
 * for connecting, and a MyTempLockerBean stored through MyTempLockerDao. Every save and update
 * path builds the stored bean with buildTempLockerBean. Most paths also record the guest user name
 * in LockerConfig under the key's enc before writing. cacheTempLockerBean builds only the
 * BluetoothBean, runs at most one remote step (sub-admin upload, staff fetch or family fetch) and
 * reports through a single callback. The batch methods first decode each server entry's tp with
 * KeyFactory.
 */
package com.pg.smartlocker.utils

import android.content.Context
import com.pg.smartlocker.controller.key.KeyFactory
import com.pg.smartlocker.data.api.network.response.TempPasswordDataBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.MyTempLockerBean
import com.pg.smartlocker.data.bean.TempKey
import com.pg.smartlocker.data.bean.WeekBean
import com.pg.smartlocker.data.cache.dao.MyTempLockerDao
import com.pg.smartlocker.data.config.LockerConfig

object MyTempLockerUtil {

    /**
     * Passes on the default pmcId of -1, so the PMC step in saveTempLockerWithPmc is always
     * skipped here.
     */
    @JvmStatic
    fun saveTempLocker(
        bluetoothBean: BluetoothBean,
        tempKey: TempKey,
        token: String?,
        tp: String?,
        extendTp: String?
    ): Boolean {
        return saveTempLockerWithPmc(bluetoothBean, tempKey, token, tp, extendTp)
    }

    /** 保存临时密码锁，并支持传入PMC ID */
    @JvmStatic
    fun saveTempLockerWithPmc(
        bluetoothBean: BluetoothBean,
        tempKey: TempKey,
        token: String?,
        tp: String?,
        extendTp: String?,
        pmcId: Long = -1
    ): Boolean {
        val myTempLockerBean = buildTempLockerBean(bluetoothBean, tempKey, token, tp, extendTp)
        // The name is written before the insert, so it stays in LockerConfig even when the insert
        // reports false.
        LockerConfig.saveGuestUserName(tempKey.enc, tempKey.un)
        
        // 如果有PMC ID，保存到配置中
        if (pmcId > 0) {
            // Stored under the key's id, while the guest name above is stored under its enc.
            LockerConfig.saveSubAdminPmdId(tempKey.id, pmcId)
        }
        
        // The result is exactly what the DAO insert reports.
        return MyTempLockerDao.getInstance().insert(myTempLockerBean)
    }

    /**
     * The branches are tested in order, so a key matching several cases takes the first one. For
     * example, a long-term key that is also staff goes to the upload. Every branch hands the
     * caller the same bluetoothBean and token.
     */
    fun cacheTempLockerBean(
        context: Context,
        tempKey: TempKey,
        token: String?,
        callback: (success: Boolean, bluetoothBean: BluetoothBean, token: String?) -> Unit
    ) {
        // The mac is left empty because buildBluetoothBean copies whatever mac it is given.
        val bluetoothBean = buildBluetoothBean("", tempKey)
        // Example: isLongTerm true with isByLongTerm false goes to upload. If both are true, it
        // falls through to the staff and family checks.
        if (bluetoothBean.isLongTerm && !bluetoothBean.isByLongTerm) {
            SubAdminUtil.uploadSubAdmin(token, tempKey, object : SubAdminUtil.UploadCallback {
                override fun onFailure() {
                    callback.invoke(false, bluetoothBean, token)
                }

                override fun onSuccess() {
                    // The key JSON is cached only after a successful upload, so a failed upload
                    // leaves nothing in LockerConfig.
                    LockerConfig.saveTempKey(tempKey.enc, tempKey.jsonString)
                    callback.invoke(true, bluetoothBean, token)
                }
            })
        } else if (StaffUtil.isStaff(bluetoothBean)) {
            StaffUtil.fetchStaffLocker(
                context,
                token,
                tempKey
            ) { isSuccess -> callback.invoke(isSuccess, bluetoothBean, token) }
        } else if (FamilyUtil.isFamilyKey(tempKey)) {
            FamilyUtil.fetchFamilyLocker(
                context,
                token,
                tempKey,
                { isSuccess -> callback.invoke(isSuccess, bluetoothBean, token) }
            )
        } else {
            // The remaining keys need no remote step and are reported as successful at once.
            callback.invoke(true, bluetoothBean, token)
        }
    }

    /**
     * bluetoothBean may be null. In that case macAddrss, commId and pcStatus stay null, versions
     * and aesKey are not set, and lockType becomes the text "null" because toString is called on a
     * null value.
     */
    fun buildTempLockerBean(
        bluetoothBean: BluetoothBean?,
        mTempKey: TempKey,
        token: String?,
        tp: String? = null,
        extendTp: String? = null
    ): MyTempLockerBean {
        return MyTempLockerBean().apply {
            pwdid = mTempKey.pwdid
            password = mTempKey.pwd ?: ""
            name = mTempKey.sna
            uuid = mTempKey.id
            // Dates come from the formatted fotmatBt/fotmatEt, whereas buildBluetoothBean uses the
            // raw bt/et.
            beginDate = mTempKey.fotmatBt.toString()
            endDate = mTempKey.fotmatEt.toString()
            remark = mTempKey.re ?: ""
            macAddrss = bluetoothBean?.mac
            key = mTempKey.key
            timeZone = mTempKey.tz
            enc = mTempKey.enc
            longLink = mTempKey.longLink
            lockType = bluetoothBean?.lockType.toString()
            isLongTerm = mTempKey.isLongTerm
            masterCode = mTempKey.masterCode
            this.token = token
            isByLongTerm = mTempKey.isByLongTerm
            isNotBackupName = mTempKey.isNotBackupName
            isAppKey = mTempKey.isAppKey
            zone = mTempKey.zone
            if (bluetoothBean != null) {
                versions = bluetoothBean.version
                // The AES key is copied only for devices that report AES support. With a null bean
                // it is never copied.
                if (bluetoothBean.isSupportAesEncrypt) {
                    aesKey = mTempKey.aesKey
                }
            }
            // Admin check-in data and the OAC flag are copied only for long-term keys. For other
            // keys they keep the bean's defaults.
            if (mTempKey.isLongTerm) {
                adminCheckInData = mTempKey.adminCheckinData
                hasOACPermissionAdmin = mTempKey.isOacPermission
            }
            weekData = mTempKey.weekData
            aipndid = mTempKey.aipnDid
            aipnpwd = mTempKey.aipnPassword
            bleName = mTempKey.na
            camModel = mTempKey.camModel
            gwModel = mTempKey.gwModel
            gwVersion = mTempKey.gwVersion
            userId = mTempKey.userId
            adminID = mTempKey.adminID
            userType = mTempKey.userType
            accountRole = mTempKey.rem
            roleName = mTempKey.rna
            seteType(mTempKey.etype)
            seteBadgeRandomNumber(mTempKey.ebrn)
            openLevel = mTempKey.ol
            isSupportBindingHub = mTempKey.supportHub
            hubId = mTempKey.hubid
            deviceName = mTempKey.iotdm
            deviceSecret = mTempKey.iotsecret
            productKey = mTempKey.iotprodkey
            iothost = mTempKey.iothost
            hubVersion = mTempKey.hubVersion
            rfid = mTempKey.rfid
            // rftype is parsed only when it is non-empty. Non-numeric text would make toInt throw
            // NumberFormatException.
            if (StringUtils.isNotEmpty(mTempKey.rftype)) rftype = mTempKey.rftype.toInt()
            sensorName = mTempKey.sensorName
            // These stay null when called from saveTempLockerBean or updateTempLockerBean, which
            // rely on the defaults.
            this.tp = tp
            this.extendTp = extendTp
            commId = bluetoothBean?.commId
            multipleVerification = mTempKey.odt
            pcStatus = bluetoothBean?.pcStatus

            isHasLogPermission = mTempKey.extendTempKey.hasLogPermission
            isHasSettingPermission = mTempKey.extendTempKey.hasSettingPermission
            showVersion = mTempKey.extendTempKey.showVersion
            unicodeName = mTempKey.extendTempKey.unicodeName
            clientId = mTempKey.extendTempKey.clientId
            permission = mTempKey.permission
        }
    }

    /**
     * Builds the connection-side view of the key. The lock type goes through setLockType as text,
     * and long-term status goes through setLongTermGuest.
     */
    fun buildBluetoothBean(mac: String, mTempKey: TempKey): BluetoothBean {
        return BluetoothBean().apply {
            setLockType(mTempKey.lockType.toString())
            version = mTempKey.version
            uuid = mTempKey.id
            guestKey = mTempKey.key
            aesKey = mTempKey.aesKey
            setLongTermGuest(mTempKey.isLongTerm)
            isByLongTerm = mTempKey.isByLongTerm
            timeZone = mTempKey.tz
            this.mac = mac
            zone = mTempKey.zone
            beginDate = mTempKey.bt.toString()
            endDate = mTempKey.et.toString()
            seteType(mTempKey.etype)
            seteBadgeRandomNumber(mTempKey.ebrn)
            userId = mTempKey.userId
            pwdId = mTempKey.pwdid
            userType = mTempKey.userType
            openLevel = mTempKey.ol
            // The week schedule is wrapped from the raw weekData. The stored bean keeps weekData
            // unwrapped.
            weekBean = WeekBean(mTempKey.weekData)
            enc = mTempKey.enc
            permission = mTempKey.permission
        }
    }

    /**
     * Produces one bean per entry, in input order. An empty list gives an empty result. Each entry
     * also saves its guest name as a side effect, and its mac is empty.
     */
    fun buildTempLockerBeans(token: String?, tempPasswordDataBeanList: List<TempPasswordDataBean>): List<MyTempLockerBean> {
        val myLockerBeans = ArrayList<MyTempLockerBean>()
        tempPasswordDataBeanList.forEach {
            val tempKey = KeyFactory.keyFromTp(it.tp)
            LockerConfig.saveGuestUserName(tempKey.enc, tempKey.un)
            val bluetoothBean = buildBluetoothBean("", tempKey)
            val myTempLockerBean = buildTempLockerBean(bluetoothBean, tempKey, token, it.tp, it.extendTp)
            myLockerBeans.add(myTempLockerBean)
        }
        return myLockerBeans
    }

    /**
     * Unlike saveTempLockerWithPmc, it stores no tp or extendTp and never records a PMC id.
     */
    fun saveTempLockerBean(bluetoothBean: BluetoothBean?, mTempKey: TempKey, token: String): Boolean {
        val myTempLockerBean = buildTempLockerBean(bluetoothBean, mTempKey, token)
        LockerConfig.saveGuestUserName(mTempKey.enc, mTempKey.un)
        return MyTempLockerDao.getInstance().insert(myTempLockerBean)
    }

    /**
     * Guest names are already saved inside buildTempLockerBeans before insertAll runs. The DAO's
     * result is not returned.
     */
    fun saveTempLockerBeans(token: String, tempPasswordDataBeanList: List<TempPasswordDataBean>) {
        val myLockerBeans = buildTempLockerBeans(token, tempPasswordDataBeanList)
        MyTempLockerDao.getInstance().insertAll(myLockerBeans)
    }

    /**
     * The update path also rewrites the guest names, because it reuses buildTempLockerBeans.
     */
    fun updateTempLockerBeans(token: String, tempPasswordDataBeanList: List<TempPasswordDataBean>) {
        val myLockerBeans = buildTempLockerBeans(token, tempPasswordDataBeanList)
        MyTempLockerDao.getInstance().updateAll(myLockerBeans)
    }

    /**
     * Unlike the other paths, this one does not save the guest user name.
     */
    fun updateTempLockerBean(bluetoothBean: BluetoothBean?, mTempKey: TempKey, token: String) {
        val myTempLockerBean = buildTempLockerBean(bluetoothBean, mTempKey, token)
        MyTempLockerDao.getInstance().update(myTempLockerBean)
    }
}
