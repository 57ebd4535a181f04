/*
 * The app's view of the locks of the signed-in account: owned locks (MyLockerList) and locks used
 * through a shared key (MyTempLockerList), both handed out as BluetoothBean. A BluetoothBean is
 * built from a stored row by copying the properties both share, and saved back the same way.
 */
package com.pg.smartlocker.data.cache.dao

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.pg.common.util.LogUtils
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.DeleteLockRequest
import com.pg.smartlocker.data.api.network.response.DeleteLockBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.MyLockerBean
import com.pg.smartlocker.data.bean.MyTempLockerBean
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.mqtt.paho.PahoManager
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.WorkSpaceUtil

object LockerManager {

    /** BluetoothBean property, stored row property. */
    private val LOCKER_ALIASES = arrayOf(
        "lockName", "localName", "lockPwd", "password", "version", "versions", "mac", "macAddrss"
    )
    private val TEMP_LOCKER_ALIASES = arrayOf(
        "lockName", "name", "lockPwd", "password", "version", "versions", "mac", "macAddrss",
        "aipnDid", "aipndid", "aipnPassword", "aipnpwd", "pwdId", "pwdid", "guestKey", "key", "longTermGuest", "longTerm"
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

    /** A lock of the work space chosen carries the account's role in that space (StaffInfoFragment's role row). */
    @JvmStatic
    fun toBluetoothBean(locker: MyLockerBean): BluetoothBean {
        val bean = BeanCopier.copy(locker, BluetoothBean(), *LOCKER_ALIASES)
        bean.isHost = true
        if (WorkSpaceUtil.isWorkSpaceSelected()) bean.roleName = LockerConfig.getCurrentAccountRole()
        return bean
    }

    @JvmStatic
    fun toBluetoothBean(locker: MyTempLockerBean): BluetoothBean {
        val bean = BeanCopier.copy(locker, BluetoothBean(), *TEMP_LOCKER_ALIASES)
        bean.isHost = false
        bean.setWeekBean(locker.weekData)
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
            "macAddrss", "mac", "aipndid", "aipnDid", "aipnpwd", "aipnPassword", "pwdid", "pwdId", "key", "guestKey")
            .apply { weekData = bean.weekBean.weekData }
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

    /** The lock as stored now (what other screens saved meanwhile), or the bean itself when not stored. */
    fun refreshLocker(bean: BluetoothBean?): BluetoothBean? = getBluetoothBean(bean)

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

    /**
     * Removes the lock from the account on the server (the delete request's type, e.g. 1), then
     * from this phone (removeLocker), whatever the server answered; log collects each step.
     */
    fun deleteLocker(activity: Activity, bean: BluetoothBean?, type: Int, log: StringBuilder) =
        deleteOnServer(activity, bean, type.toString(), false, log)

    /**
     * Deletes the lock from the account on the server and, once the server has taken it, from this
     * phone (removeLocker); a refusal or a failed request is said and the lock kept.
     */
    fun clearLocker(activity: Activity, bean: BluetoothBean?, log: StringBuilder) =
        deleteOnServer(activity, bean, DeleteLockRequest.MODE_D, true, log)

    /** The server's delete of the lock (mode), then removeLocker; onlyIfTaken keeps it when refused. */
    private fun deleteOnServer(activity: Activity, bean: BluetoothBean?, mode: String, onlyIfTaken: Boolean, log: StringBuilder) {
        bean ?: return
        log.append("/delete locker:")
        PGNetManager.getInstance().deleteLock(bean.uuid, mode, bean.pmcId.toString())
            .subscribe(object : BaseSubscriber<DeleteLockBean>() {
                override fun onNext(response: DeleteLockBean) {
                    super.onNext(response)
                    log.append(if (response.isSucess) "success" else "fail ${response.cod}")
                    if (response.isSucess || !onlyIfTaken) removeLocker(activity, bean, log) else UIUtil.showMessageText(response.errorInfo)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    log.append("error ").append(e.message)
                    if (onlyIfTaken) UIUtil.showToast(R.string.try_again) else removeLocker(activity, bean, log)
                }
            })
    }

    /**
     * Drops the lock and everything stored for it on this phone (users, sensors, codes, accounts),
     * logs the steps and returns to the lock list.
     */
    private fun removeLocker(activity: Activity, bean: BluetoothBean, log: StringBuilder) {
        val uuid = bean.uuid
        FamilyUserDao.getInstance().deleteByUuid(uuid)
        TempUserDao.getInstance().deleteByUuid(uuid)
        OneTimePwdDao.getInstance().deleteByUuid(uuid)
        SensorDao.getInstance().deleteByUuid(uuid)
        OMKDao.getInstance().deleteByUuid(uuid)
        OMKRecordDao.getInstance().deleteByUuid(uuid)
        OACDao.getInstance().deleteByUuid(uuid)
        UserAccountDao.getInstance().deleteByUuid(uuid)
        val removed = if (bean.isHost) MyLockerDao.getInstance().deleteByUuid(uuid)
        else MyTempLockerDao.getInstance().removeLocker(bean)
        log.append("/clear locker:").append(removed)
        LogUtils.logInfo(log.toString())
        if (TextUtils.equals(LockerConfig.getCurrentLockUuid(), uuid)) {
            LockerConfig.setCurrentLockUuid("")
        }
        IntentConfig.sendBroadcast("action_refresh_main_activity")
        // Back to the lock list (MainActivity, named here so the data layer needs no screen class),
        // closing the screens of the removed lock above it.
        activity.startActivity(Intent().setClassName(activity, "com.pg.smartlocker.ui.activity.MainActivity")
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        activity.finish()
    }

    /** Stores that the lock is now controlled over Bluetooth. */
    fun saveBluetoothMode(bean: BluetoothBean?) {
        bean ?: return
        bean.isRemoteControl = false
        MyLockerDao.getInstance().updateRemoteControl(bean.uuid, 0)
    }

    /** Stores that the lock is now controlled remotely (through its hub or Wi-Fi). */
    fun saveRemoteMode(bean: BluetoothBean?) {
        bean ?: return
        bean.isRemoteControl = true
        MyLockerDao.getInstance().updateRemoteControl(bean.uuid, 1)
    }

    /** Why a frozen lock cannot be used: its key has expired, or the sub-admin key is not activated yet. */
    fun getLockInfo(bean: BluetoothBean?): String = when {
        bean == null -> ""
        isKeyExpired(bean) -> UIUtil.getString(R.string.permissionsExpired) + "\n" + UIUtil.getString(R.string.permissionsExpiredTip)
        bean.isSubAdmin && !bean.isSubAdminActive -> UIUtil.getString(R.string.lock_info_sub_admin_inactive)
        else -> bean.lockName.orEmpty()
    }

    /** The name the signed-in user is known by on the lock. */
    fun getUserName(bean: BluetoothBean?): String? {
        if (bean == null) return null
        return if (bean.isHost) LockerConfig.getFirstName() else LockerConfig.getUserName(bean.enc)
    }
}
