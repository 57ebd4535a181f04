/*
 * The app's view of the locks of the signed-in account: owned locks (MyLockerList) and locks used
 * through a shared key (MyTempLockerList), both handed out as BluetoothBean. A BluetoothBean is
 * built from a stored row by copying the properties both share, and saved back the same way.
 */
package com.pg.smartlocker.data.cache.dao

import android.text.TextUtils
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.MyLockerBean
import com.pg.smartlocker.data.bean.MyTempLockerBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.mqtt.paho.PahoManager

object LockerManager {

    /** BluetoothBean property, stored row property. */
    private val LOCKER_ALIASES = arrayOf(
        "lockName", "localName", "lockPwd", "password", "version", "versions", "mac", "macAddrss"
    )
    private val TEMP_LOCKER_ALIASES = arrayOf(
        "lockName", "name", "lockPwd", "password", "version", "versions", "mac", "macAddrss",
        "aipnDid", "aipndid", "aipnPassword", "aipnpwd", "pwdId", "pwdid"
    )

    @JvmStatic
    fun getInstance(): LockerManager = this

    /** The device id of the lock the user has open (for feedback), empty when none. */
    fun getDeviceId(): String = LockerConfig.getCurrentLockUuid().orEmpty()

    /** The firmware version of the lock the user has open, empty when none. */
    fun getFirmwareVersion(): String = getLockByUuid(getDeviceId())?.version.orEmpty()

    /** A restored lock that is on Wi-Fi: follow its state and events over MQTT. */
    fun pairWifi(bean: BluetoothBean) {
        PahoManager.subscribeLock(bean)
    }

    @JvmStatic
    fun toBluetoothBean(locker: MyLockerBean): BluetoothBean {
        val bean = BeanCopier.copy(locker, BluetoothBean(), *LOCKER_ALIASES)
        bean.isHost = true
        return bean
    }

    @JvmStatic
    fun toBluetoothBean(locker: MyTempLockerBean): BluetoothBean {
        val bean = BeanCopier.copy(locker, BluetoothBean(), *TEMP_LOCKER_ALIASES)
        bean.isHost = false
        return bean
    }

    /** The BluetoothBean of a stored owned-lock row (same as toBluetoothBean). */
    @JvmStatic
    fun toLockBean(locker: MyLockerBean): BluetoothBean = toBluetoothBean(locker)

    /** The stored row of an owned lock, from its BluetoothBean. */
    fun toLockBean(bean: BluetoothBean): MyLockerBean {
        val locker = BeanCopier.copy(bean, MyLockerBean(), "localName", "lockName", "password", "lockPwd",
            "versions", "version", "macAddrss", "mac")
        if (locker.userEmail == null) {
            locker.userEmail = LockerConfig.getUserEmail()
        }
        return locker
    }

    private fun toTempLockerBean(bean: BluetoothBean): MyTempLockerBean {
        val locker = MyTempLockerDao.getInstance().findByIdAndEnc(bean.uuid, bean.enc) ?: MyTempLockerBean()
        return BeanCopier.copy(bean, locker, "name", "lockName", "password", "lockPwd", "versions", "version",
            "macAddrss", "mac", "aipndid", "aipnDid", "aipnpwd", "aipnPassword", "pwdid", "pwdId")
    }

    /** Every lock of the account: owned ones first, then shared keys. */
    fun getAllLocks(): List<BluetoothBean> =
        MyLockerDao.getInstance().getAll().map { toBluetoothBean(it) } +
                MyTempLockerDao.getInstance().getAllTempLockers().map { toBluetoothBean(it) }

    fun getAllLockers(): List<BluetoothBean> = getAllLocks()

    fun hasLocker(): Boolean = getAllLocks().isNotEmpty()

    fun hasLockers(): Boolean = hasLocker()

    fun isLockListEmpty(): Boolean = !hasLocker()

    fun getLockByUuid(uuid: String?): BluetoothBean? {
        if (uuid.isNullOrEmpty()) return null
        MyLockerDao.getInstance().getLockerByUuid(uuid)?.let { return toBluetoothBean(it) }
        return getTempLockByUuid(uuid)
    }

    fun getLockerByUuid(uuid: String?): BluetoothBean? = getLockByUuid(uuid)

    fun getTempLockByUuid(uuid: String?): BluetoothBean? =
        MyTempLockerDao.getInstance().getAllTempLockers().firstOrNull { it.uuid == uuid }?.let { toBluetoothBean(it) }

    @JvmStatic
    fun getBluetoothBean(uuid: String?): BluetoothBean? = getLockByUuid(uuid)

    /** The stored state of the lock, or the bean itself when it is not stored. */
    @JvmStatic
    fun getBluetoothBean(bean: BluetoothBean?): BluetoothBean? = bean?.let { getLocker(it) ?: it }

    /** The stored state of the lock the bean stands for (owned, or the same shared key). */
    fun getLocker(bean: BluetoothBean?): BluetoothBean? {
        if (bean == null) return null
        return if (bean.isHost) getLockByUuid(bean.uuid) else getLocker(bean.uuid, bean.enc)
    }

    fun getLocker(uuid: String?, enc: String?): BluetoothBean? =
        MyTempLockerDao.getInstance().findByIdAndEnc(uuid, enc)?.let { toBluetoothBean(it) }

    fun getTempLocker(uuid: String?, token: String?): BluetoothBean? =
        MyTempLockerDao.getInstance().getAllTempLockers()
            .firstOrNull { it.uuid == uuid && TextUtils.equals(it.token, token) }?.let { toBluetoothBean(it) }

    fun getLatestLock(bean: BluetoothBean?): BluetoothBean? = getBluetoothBean(bean)

    fun refreshBean(bean: BluetoothBean?): BluetoothBean? = getLocker(bean)

    fun queryBean(bean: BluetoothBean?): BluetoothBean? = getLocker(bean)

    @JvmStatic
    fun reload(bean: BluetoothBean?): BluetoothBean? = getBluetoothBean(bean)

    fun reloadBluetoothBean(bean: BluetoothBean?): BluetoothBean? = getBluetoothBean(bean)

    /** Stores the lock's current state in its table; true when a row was written. */
    fun saveLocker(bean: BluetoothBean?): Boolean {
        if (bean == null || bean.uuid.isNullOrEmpty()) return false
        return if (bean.isHost) MyLockerDao.getInstance().save(toLockBean(bean))
        else MyTempLockerDao.getInstance().save(toTempLockerBean(bean))
    }

    fun updateLocker(bean: BluetoothBean?): Boolean = saveLocker(bean)

    fun updateLock(bean: BluetoothBean?): Boolean = saveLocker(bean)

    fun updateBean(bean: BluetoothBean?): Boolean = saveLocker(bean)

    fun updateBluetoothBean(bean: BluetoothBean?): Boolean = saveLocker(bean)

    fun update(bean: BluetoothBean?): Boolean = saveLocker(bean)

    fun refreshLocker(bean: BluetoothBean?): Boolean = saveLocker(bean)

    @JvmStatic
    fun findBluetoothBean(deviceId: String?): BluetoothBean? = getLockByUuid(deviceId)

    fun getLockByDeviceId(deviceId: String?): BluetoothBean? = getLockByUuid(deviceId)

    fun getLockerByDeviceId(deviceId: String?): BluetoothBean? = getLockByUuid(deviceId)

    @JvmStatic
    fun findUuidBySerialNumber(serialNumber: String?): String? =
        getAllLocks().firstOrNull { !serialNumber.isNullOrEmpty() && serialNumber == it.serialNum }?.uuid

    /** Remembers a lock's serial number (the scanned QR code carries it) for the owned lock too. */
    @JvmStatic
    fun saveSerialNumber(deviceId: String?, serialNumber: String?, qrCode: String?) {
        if (deviceId.isNullOrEmpty() || serialNumber.isNullOrEmpty()) return
        LockerConfig.saveSerialNumber(deviceId, serialNumber)
        MyLockerDao.getInstance().getLockerByUuid(deviceId)?.let {
            it.serialNum = serialNumber
            MyLockerDao.getInstance().save(it)
        }
    }

    /** Whether the account holds this lock at all (owned or shared). */
    fun isLockerManaged(bean: BluetoothBean?): Boolean = bean != null && getLockByUuid(bean.uuid) != null

    /** A date stored as milliseconds text; 0 when it is empty or not a number. */
    fun parseDate(date: String?): Long = date?.trim()?.toLongOrNull() ?: 0L

    /** A shared key whose validity has ended (long-term keys never end). */
    fun isKeyExpired(bean: BluetoothBean?): Boolean {
        if (bean == null || bean.isHost || bean.isLongTerm) return false
        val end = parseDate(bean.endDate)
        return end > 0 && end < System.currentTimeMillis()
    }

    fun isGuestOvertime(bean: BluetoothBean?): Boolean = isKeyExpired(bean)

    /** A shared key that cannot be used now: expired, or a sub-admin key not yet activated. */
    fun isLockFrozen(bean: BluetoothBean?): Boolean =
        bean != null && (isKeyExpired(bean) || (bean.isSubAdmin && !bean.isSubAdminActive))

    fun isLockUnavailable(bean: BluetoothBean?): Boolean = bean == null || !isLockerManaged(bean) || isLockFrozen(bean)

    /** The name the signed-in user is known by on the lock. */
    fun getUserName(bean: BluetoothBean?): String? {
        if (bean == null) return null
        return if (bean.isHost) LockerConfig.getFirstName() else LockerConfig.getUserName(bean.enc)
    }
}
