/*
 * Builds and reads the key (TempKey JSON) that gives a user a lock: the lock's identity, the code
 * it may send and its time zone, with the holder's name, code, validity window, weekdays and role
 * ("FAMILY", "GUEST", ...). Keys are built from JSON, the form they travel in.
 */
package com.pg.smartlocker.controller.key

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pg.common.DES3Utils
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.FamilyUserBean
import com.pg.smartlocker.data.bean.NewExtendTempKey
import com.pg.smartlocker.data.bean.OMKTempKey
import com.pg.smartlocker.data.bean.TempKey
import com.pg.smartlocker.data.bean.TempUserBean
import com.pg.smartlocker.data.cache.dao.OMKDao
import com.pg.smartlocker.utils.SHA256Util

object KeyFactory {
    const val ROLE_FAMILY = "FAMILY"
    const val ROLE_GUEST = "GUEST"

    private val gson = Gson()

    private fun dateOf(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L

    /**
     * The lock part of every key, in the form its readers take it (InputKeyActivity,
     * AppKeyPermissionFragment, MyTempLockerUtil): the lock's BLE name (na) and name (sna), the
     * guest's master code (key; the newer form on locks with AES) and the key's format (v).
     */
    private fun lockFields(bean: BluetoothBean): JsonObject = JsonObject().apply {
        val aes = bean.isSupportAesEncrypt
        addProperty("id", bean.uuid)
        addProperty("lockType", bean.lockType)
        addProperty("na", bean.bleName)
        addProperty("sna", bean.lockName)
        addProperty("tz", bean.timeZone)
        addProperty("version", bean.version)
        addProperty("masterCode", bean.guestEncryptMc)
        addProperty("key", if (aes) bean.newGuestEncryptMc else bean.guestEncryptMc)
        addProperty("aesKey", bean.guestAESKey)
        addProperty("v", if (aes) "104" else "101")
    }

    /**
     * The key's enc, by which the phone holding it finds its stored row: its own among the lock's
     * keys (the lock's id and the key's code id, pwdid; an access user's id, as users without a
     * passcode all have pwdId 255), the same when the key is made again.
     */
    fun encOf(lockId: String?, pwdid: Any?): String = SHA256Util.sha256("$lockId/$pwdid")

    /** The key with its extended part (empty until the lock's details are added), which its readers expect. */
    private fun toKey(json: JsonObject): TempKey = gson.fromJson(json, TempKey::class.java).apply {
        if (extendTempKey == null) extendTempKey = NewExtendTempKey()
    }

    @JvmStatic
    fun createFamilyKey(bean: BluetoothBean, user: FamilyUserBean): TempKey = toKey(lockFields(bean).apply {
        addProperty("un", user.name)
        addProperty("pwd", user.password)
        addProperty("pwdid", user.pwdid)
        addProperty("enc", encOf(bean.uuid, user.pwdid))
        addProperty("bt", dateOf(user.beginDate))
        addProperty("et", dateOf(user.endDate))
        addProperty("appKey", user.isAppKey)
        addProperty("notBackupName", user.isNotBackupName)
        addProperty("etype", user.geteType())
        addProperty("rem", ROLE_FAMILY)
    })

    @JvmStatic
    fun createTempKey(bean: BluetoothBean, user: FamilyUserBean): TempKey = createFamilyKey(bean, user)

    /** The lock's master-key codes not handed out yet (those of the long-term stay on a long-term key). */
    @JvmStatic
    fun createOmkTempKey(bean: BluetoothBean): OMKTempKey {
        val dao = OMKDao.getInstance()
        val codes = if (bean.isLongTerm) dao.getLongTermTpcList(bean.uuid) else dao.getTpcList(bean.uuid)
        return OMKTempKey(bean.uuid, bean.isLongTerm, codes)
    }

    @JvmStatic
    fun createTempKey(bean: BluetoothBean, user: TempUserBean): TempKey = toKey(lockFields(bean).apply {
        addProperty("un", user.name)
        addProperty("pwd", user.password)
        addProperty("pwdid", user.pwdid)
        addProperty("enc", encOf(bean.uuid, user.pwdid))
        addProperty("bt", dateOf(user.beginDate))
        addProperty("et", dateOf(user.endDate))
        addProperty("weekData", user.weekBean?.weekData ?: 0)
        addProperty("re", user.remark ?: "")
        addProperty("longTerm", user.isLongTerm)
        addProperty("byLongTerm", user.byLongTerm)
        addProperty("appKey", user.appKey)
        addProperty("eBadge", user.isNewEBadge)
        addProperty("oacPermission", user.isOacPermission)
        addProperty("notBackupName", user.isNotBackupName)
        addProperty("etype", user.geteType())
        addProperty("rem", user.role ?: ROLE_GUEST)
    })

    /** As createTempKey, with the doorbell (camera) access of the lock when it is allowed. */
    @JvmStatic
    fun createTempKey(bean: BluetoothBean, user: TempUserBean, cameraPermission: Boolean): TempKey {
        val key = createTempKey(bean, user)
        return if (cameraPermission) buildTempKey(bean, key) else key
    }

    @JvmStatic
    fun createTempUserKey(bean: BluetoothBean, user: TempUserBean): TempKey = createTempKey(bean, user)

    /** The key of a user set up over Bluetooth (the lock's own window and weekdays). */
    @JvmStatic
    fun createBleKey(bean: BluetoothBean, user: TempUserBean): TempKey = createTempKey(bean, user)

    @JvmStatic
    fun createKey(bluetoothBean: BluetoothBean, userBean: TempUserBean): TempKey = createTempKey(bluetoothBean, userBean)

    /** The key of an access user of the lock, of the given key type. */
    @JvmStatic
    fun create(user: AccessUser, eType: Int): TempKey = toKey(lockFields(user.bluetoothBean).apply {
        addProperty("un", user.name)
        addProperty("pwd", user.passcode)
        addProperty("pwdid", user.pwdId.toString())
        addProperty("enc", encOf(user.bluetoothBean.uuid, user.userId))
        addProperty("userId", user.userId)
        addProperty("adminID", user.adminUserId)
        addProperty("bt", user.accessTime?.startTime ?: 0L)
        addProperty("et", user.accessTime?.endTime ?: 0L)
        addProperty("etype", eType)
        addProperty("rem", user.userRole.name)
    })

    @JvmStatic
    fun createTempKey(user: AccessUser, eType: Int): TempKey = create(user, eType)

    /** The key with the lock's doorbell, hub and camera details added for its holder. */
    @JvmStatic
    fun buildTempKey(bean: BluetoothBean, key: TempKey?): TempKey {
        val json = key?.let { JsonParser.parseString(it.jsonString).asJsonObject } ?: lockFields(bean)
        val extend = (key?.extendTempKey ?: NewExtendTempKey()).apply {
            aipnDid = bean.aipnDid
            hubId = bean.hubId
            gatewayVersion = bean.gatewayVersion
        }
        json.add("extendTempKey", gson.toJsonTree(extend))
        return toKey(json)
    }

    /** A key from its JSON; null when the text is not a key. */
    @JvmStatic
    fun parseTempKey(json: String?): TempKey? = try {
        if (json.isNullOrBlank()) null else gson.fromJson(json, TempKey::class.java)
    } catch (e: RuntimeException) {
        null
    }

    @JvmStatic
    fun parseKey(json: String?): TempKey? = parseTempKey(json)

    /** The key in a server record's tp; an empty key when it cannot be read. */
    @JvmStatic
    fun keyFromTp(tp: String?): TempKey = parseTempKey(tp) ?: TempKey()

    /** Adds the extension sent apart from the key (encrypted with the app key). */
    @JvmStatic
    fun setNewExtendTp(key: TempKey, encrypted: String?) {
        if (encrypted.isNullOrEmpty()) return
        applyNewExtendTp(key, DES3Utils.decrypt(encrypted))
    }

    @JvmStatic
    fun setExtendTp(key: TempKey, encrypted: String?) = setNewExtendTp(key, encrypted)

    /** Adds an extension given as JSON text; nothing when the text is empty or not an extension. */
    @JvmStatic
    fun applyNewExtendTp(key: TempKey?, json: String?) {
        if (key == null || json.isNullOrBlank()) return
        val extend = try {
            gson.fromJson(json, NewExtendTempKey::class.java)
        } catch (e: RuntimeException) {
            null
        } ?: return
        key.setExtendTempKey(extend)
    }

    @JvmStatic
    fun applyExtendTp(key: TempKey?, json: String?) = applyNewExtendTp(key, json)
}
