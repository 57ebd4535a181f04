/*
 * Access users of the account's locks (access_user), one row per user of a lock, scoped to the
 * signed-in e-mail. Rows are keyed by lock uuid and user id; values always go in as parameters.
 */
package com.pg.smartlocker.data.cache.dao

import android.content.ContentValues
import android.database.Cursor
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.access.AccessTime
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.AccessUserRole
import com.pg.smartlocker.data.access.AccessUserState
import com.pg.smartlocker.data.access.Department
import com.pg.smartlocker.data.access.HostageAlarmState
import com.pg.smartlocker.data.access.Phone
import com.pg.smartlocker.data.access.Position
import com.pg.smartlocker.data.access.UserType
import com.pg.smartlocker.data.bean.BluetoothBean

/**
 * A single object with no state of its own: every read and write opens the database through
 * DBManager, closes it in a finally block, and matches rows on the lock uuid and the account
 * e-mail, so each call stands alone.
 */
object AccessUserDao {

    private const val TABLE = "access_user"

    @JvmStatic
    val instance: AccessUserDao
        get() = this

    /**
     * Called by each query and write instead of being cached here, so the account filter is read
     * fresh every time.
     */
    private fun email() = DaoSupport.email()

    /**
     * Gives null when the cursor has no such column (index -1) or the value is SQL NULL, so the
     * callers' fallbacks in fromCursor apply.
     */
    private fun Cursor.str(column: String): String? =
        getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getString(it) }

    /**
     * A missing or NULL column reads as 0, so absent numbers and flags come out as 0 or false.
     */
    private fun Cursor.lng(column: String): Long =
        getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getLong(it) } ?: 0L

    /**
     * Narrows the long with toInt, so a stored value outside the Int range wraps.
     */
    private fun Cursor.int(column: String): Int = lng(column).toInt()

    /**
     * Builds a user from the cursor's current row. The caller's BluetoothBean is attached as is,
     * and the row's uuid falls back to that bean's uuid when the column is NULL.
     */
    private fun fromCursor(cursor: Cursor, bluetoothBean: BluetoothBean): AccessUser {
        val userType = UserType.fromValue(cursor.int("user_type"))
        val start = cursor.lng("start_date")
        val end = cursor.lng("end_date")
        // The checks run in order: recurring wins over one-time, and any other type counts as a
        // validity period.
        val timeType = when {
            userType.isRecurring() -> AccessTime.TimeType.RECURRING
            userType.isOneTime() -> AccessTime.TimeType.ONE_TIME
            else -> AccessTime.TimeType.VALIDITY_PERIOD
        }
        // A permanent user may still hold a window on the lock (a family member given one): its
        // stored times stay, so a changed end keeps the start.
        val accessTime = if (userType.isPermanent() && start == 0L && end == 0L) null else AccessTime(timeType, start, end, cursor.int("week_date"))
        // A phone exists only when alarm_phone is not NULL; a missing area code becomes "".
        val phone = cursor.str("alarm_phone")?.let { Phone(it, cursor.str("alarm_area_code") ?: "") }
        // Role is stored as an enum ordinal, so reordering AccessUserRole changes what stored rows
        // mean; an ordinal out of range reads as GUESTS. Face id count text that is not a number
        // reads as 0. Department and position exist only when their id text parses as a Long. Each
        // permission flag is true only for 1.
        return AccessUser(
            bluetoothBean = bluetoothBean,
            uuid = cursor.str("uuid") ?: bluetoothBean.uuid,
            pwdId = cursor.int("pwd_id"),
            userId = cursor.lng("user_id"),
            adminUserId = cursor.lng("admin_user_id"),
            name = cursor.str("name") ?: "",
            userRole = AccessUserRole.entries.getOrElse(cursor.int("role")) { AccessUserRole.GUESTS },
            fpNumber = cursor.int("number_of_fp"),
            rfidNumber = cursor.int("number_of_rfid"),
            faceIdNumber = cursor.str("number_of_face_id")?.toIntOrNull() ?: 0,
            multipleVerification = cursor.int("multiple_verification"),
            state = AccessUserState.fromValue(cursor.str("state")),
            accessTime = accessTime,
            userType = userType,
            passcode = cursor.str("passcode"),
            token = cursor.str("token"),
            profile = cursor.str("profile"),
            mediumId = cursor.lng("medium_id"),
            eBadge = cursor.str("e_badge"),
            eBadgeId = cursor.lng("e_badge_id"),
            email = cursor.str("email"),
            department = cursor.str("department_id")?.toLongOrNull()?.let { Department(it, cursor.str("department_name") ?: "") },
            position = cursor.str("position_id")?.toLongOrNull()?.let { Position(it, cursor.str("position_name") ?: "") },
            createTime = cursor.lng("create_time"),
            alarmEmail = cursor.str("alarm_email"),
            alarmContent = cursor.str("alarm_content"),
            phone = phone,
            hostageAlarmState = if (cursor.int("hostage_alarm_state") == 1) HostageAlarmState.ON else HostageAlarmState.OFF,
            oacPermission = cursor.int("oacPermission") == 1,
            doorbellPermission = cursor.int("doorbellPermission") == 1,
            videoDoorbellPermission = cursor.int("videoDoorbellPermission") == 1,
            lockFunctionSettingPermission = cursor.int("lockFunctionPermission") == 1
        )
    }

    /**
     * Maps the user to columns for both the update and the insert in saveAccessUser. A null Kotlin
     * value is stored as NULL.
     */
    private fun toValues(user: AccessUser) = ContentValues().apply {
        put("uuid", user.uuid)
        put("pwd_id", user.pwdId)
        put("user_id", user.userId)
        put("admin_user_id", user.adminUserId)
        // Written as the ordinal that fromCursor looks up in AccessUserRole.entries.
        put("role", user.userRole.ordinal)
        put("name", user.name)
        put("passcode", user.passcode)
        put("user_type", user.userType.value)
        put("profile", user.profile)
        put("number_of_fp", user.fpNumber)
        put("number_of_rfid", user.rfidNumber)
        // Kept as text, which fromCursor reads back with toIntOrNull.
        put("number_of_face_id", user.faceIdNumber.toString())
        put("multiple_verification", user.multipleVerification)
        // A null accessTime is written as zeros; fromCursor reads zeros as "no window" only for
        // permanent users.
        put("start_date", user.accessTime?.startTime ?: 0L)
        put("end_date", user.accessTime?.endTime ?: 0L)
        put("week_date", user.accessTime?.cycleDays ?: 0)
        put("token", user.token)
        put("state", user.state.value)
        put("create_time", user.createTime)
        put("medium_id", user.mediumId)
        put("department_id", user.department?.id?.toString())
        put("department_name", user.department?.name)
        put("position_id", user.position?.id?.toString())
        put("position_name", user.position?.name)
        // Binds the row to the current account; query, update and delete all match on this column.
        put("user_email", email())
        put("e_badge", user.eBadge)
        put("e_badge_id", user.eBadgeId)
        put("email", user.email)
        put("alarm_email", user.alarmEmail)
        put("alarm_phone", user.phone?.number)
        put("alarm_area_code", user.phone?.areaCode)
        put("alarm_content", user.alarmContent)
        put("hostage_alarm_state", if (user.hostageAlarmState == HostageAlarmState.ON) 1 else 0)
        put("oacPermission", if (user.oacPermission) 1 else 0)
        put("doorbellPermission", if (user.doorbellPermission) 1 else 0)
        put("videoDoorbellPermission", if (user.videoDoorbellPermission) 1 else 0)
        put("lockFunctionPermission", if (user.lockFunctionSettingPermission) 1 else 0)
    }

    /**
     * The where text is added after the uuid and e-mail conditions, and args after their two
     * values. For getAccessUser(bean, 42) this gives "uuid = ? AND user_email = ? AND user_id = ?"
     * with [uuid, email, "42"]. Rows come in pwd_id order. A failure is logged and yields the rows
     * read so far.
     */
    private fun query(bluetoothBean: BluetoothBean, where: String, vararg args: String): List<AccessUser> {
        val list = mutableListOf<AccessUser>()
        // When the database cannot be opened, the result is an empty list.
        val db = DBManager.getInstance().openDatabase() ?: return list
        try {
            db.query(TABLE, null, "uuid = ? AND user_email = ? AND $where", arrayOf(bluetoothBean.uuid, email(), *args),
                null, null, "pwd_id ASC").use { cursor ->
                while (cursor.moveToNext()) list.add(fromCursor(cursor, bluetoothBean))
            }
        } catch (e: Exception) {
            LogUtils.logDBInfo(AccessUserDao::class.java, "query", e.message)
        } finally {
            DBManager.getInstance().closeDatabase()
        }
        return list
    }

    /**
     * Matches on the user's own uuid and user id plus the account. Gives true only when at least
     * one row changed; a null database or an exception gives false.
     */
    private fun update(values: ContentValues, user: AccessUser): Boolean {
        val db = DBManager.getInstance().openDatabase() ?: return false
        return try {
            db.update(TABLE, values, "uuid = ? AND user_id = ? AND user_email = ?",
                arrayOf(user.uuid, user.userId.toString(), email())) > 0
        } catch (e: Exception) {
            LogUtils.logDBInfo(AccessUserDao::class.java, "update", e.message)
            false
        } finally {
            DBManager.getInstance().closeDatabase()
        }
    }

    /**
     * Inserts the user, or replaces the row of the same lock, user id and account: one save at a
     * time, so two saves of a new user (its screen's and the list's refresh) give one row.
     */
    @JvmStatic
    @Synchronized
    fun saveAccessUser(user: AccessUser): Boolean {
        // Because update also returns false on an exception, a failed update still leads to an
        // insert attempt.
        if (update(toValues(user), user)) return true
        val db = DBManager.getInstance().openDatabase() ?: return false
        return try {
            // SQLiteDatabase.insert returns -1 on failure, which becomes false.
            db.insert(TABLE, null, toValues(user)) != -1L
        } catch (e: Exception) {
            LogUtils.logDBInfo(AccessUserDao::class.java, "insert", e.message)
            false
        } finally {
            DBManager.getInstance().closeDatabase()
        }
    }

    /**
     * Saves one by one, each with its own open and close; the per-user results are dropped.
     */
    @JvmStatic
    fun saveAccessUserList(users: List<AccessUser>) = users.forEach { saveAccessUser(it) }

    /** Drops the user's row of its lock. */
    @JvmStatic
    fun deleteAccessUser(user: AccessUser): Boolean {
        val db = DBManager.getInstance().openDatabase() ?: return false
        return try {
            // Gives true only when a row was removed.
            db.delete(TABLE, "uuid = ? AND user_id = ? AND user_email = ?", arrayOf(user.uuid, user.userId.toString(), email())) > 0
        } catch (e: Exception) {
            LogUtils.logDBInfo(AccessUserDao::class.java, "delete", e.message)
            false
        } finally {
            DBManager.getInstance().closeDatabase()
        }
    }

    /** The lock's users become those listed: each is saved, the rows of users not listed are dropped. */
    @JvmStatic
    fun keepAccessUsers(bluetoothBean: BluetoothBean, users: List<AccessUser>) {
        // Example: stored users 1, 2, 3 and listed users 2, 4 leave 1 and 3 deleted, 2 updated and
        // 4 inserted. Rows in the deleted state count as stored too. The steps run as separate
        // database calls, not in one transaction.
        getUsersForBluetooth(bluetoothBean).filter { kept -> users.none { it.userId == kept.userId } }.forEach { deleteAccessUser(it) }
        saveAccessUserList(users)
    }

    /**
     * Goes through saveAccessUser, so a user with no row is inserted.
     */
    @JvmStatic
    fun updateUserFields(user: AccessUser): Boolean = saveAccessUser(user)

    /**
     * Changes only the profile column; with no matching row nothing is inserted and the result is
     * false.
     */
    @JvmStatic
    fun updateProfile(user: AccessUser): Boolean =
        update(ContentValues().apply { put("profile", user.profile) }, user)

    @JvmStatic
    fun updateMultipleVerification(user: AccessUser, value: Int): Boolean =
        update(ContentValues().apply { put("multiple_verification", value) }, user)

    /**
     * The always-true condition fills the AND that query appends, so this returns every row of the
     * lock and account, deleted ones included.
     */
    @JvmStatic
    fun getUsersForBluetooth(bluetoothBean: BluetoothBean): List<AccessUser> = query(bluetoothBean, "1 = 1")

    /**
     * If several rows match, the one with the lowest pwd_id wins.
     */
    @JvmStatic
    fun getAccessUser(bluetoothBean: BluetoothBean, userId: Long): AccessUser? =
        query(bluetoothBean, "user_id = ?", userId.toString()).firstOrNull()

    /**
     * The first row holding this lock index, or null when there is none.
     */
    @JvmStatic
    fun findUser(bluetoothBean: BluetoothBean, pwdId: Long): AccessUser? =
        query(bluetoothBean, "pwd_id = ?", pwdId.toString()).firstOrNull()

    /** The name of the user holding a password index on the lock. */
    @JvmStatic
    fun getUserName(bluetoothBean: BluetoothBean, pwdId: Long): String? =
        findUser(bluetoothBean, pwdId)?.displayName

    /**
     * Null when the user is not stored or has no passcode.
     */
    @JvmStatic
    fun getUserPasscode(bluetoothBean: BluetoothBean, userId: Long): String? = getAccessUser(bluetoothBean, userId)?.passcode

    /** Users that are not deleted, in lock index order. */
    @JvmStatic
    fun getEffectiveUsers(bluetoothBean: BluetoothBean): List<AccessUser> =
        query(bluetoothBean, "IFNULL(state, '') <> ?", AccessUserState.DELETED.value)

    /**
     * Same list as getEffectiveUsers.
     */
    @JvmStatic
    fun getEffectiveUserList(bluetoothBean: BluetoothBean): List<AccessUser> = getEffectiveUsers(bluetoothBean)

    /**
     * sortedBy is stable, so users with equal sort keys keep their pwd_id order.
     */
    @JvmStatic
    fun getSortedEffectiveUsers(bluetoothBean: BluetoothBean): List<AccessUser> =
        getEffectiveUsers(bluetoothBean).sortedBy { AccessUser.getValidSort(it) }

    /** Users whose passcode still opens the lock: not deleted, with a passcode, not expired. */
    @JvmStatic
    fun countValidUsersWithPasscode(bluetoothBean: BluetoothBean): Int =
        getEffectiveUsers(bluetoothBean).count { !it.passcode.isNullOrEmpty() && it.accessTime?.isExpired() != true }

    /** Whether another user of the lock already has this passcode. */
    @JvmStatic
    fun isPasscodeValid(user: AccessUser, passcode: String?): Boolean =
        !passcode.isNullOrEmpty() && getEffectiveUsers(user.bluetoothBean).any { it.userId != user.userId && it.passcode == passcode }

    /**
     * False when LockerManager knows no lock with this uuid. E-mails are compared ignoring case.
     */
    @JvmStatic
    fun isEmailExists(uuid: String, email: String): Boolean =
        LockerManager.getLockByUuid(uuid)?.let { lock -> getEffectiveUsers(lock).any { it.email.equals(email, true) } } ?: false

    /** The passcodes of the lock that has this MAC address. */
    @JvmStatic
    fun getPasswords(mac: String?): List<String> {
        // The MAC is matched ignoring case, and only the first matching lock is used; with no
        // match the result is empty.
        val lock = LockerManager.getAllLocks().firstOrNull { it.mac.equals(mac, true) } ?: return emptyList()
        // Null and empty passcodes are left out.
        return getEffectiveUsers(lock).mapNotNull { it.passcode?.takeIf { p -> p.isNotEmpty() } }
    }

    /**
     * Sums the card counts of users that are not deleted.
     */
    @JvmStatic
    fun getRfidCount(bluetoothBean: BluetoothBean): Int = getEffectiveUsers(bluetoothBean).sumOf { it.rfidNumber }

    /**
     * Sums the fingerprint counts of users that are not deleted.
     */
    @JvmStatic
    fun getFpCount(bluetoothBean: BluetoothBean): Int = getEffectiveUsers(bluetoothBean).sumOf { it.fpNumber }

    /**
     * 0 when the user has no row for this lock.
     */
    @JvmStatic
    fun getFpCountForUser(bluetoothBean: BluetoothBean, userId: Long): Int = getAccessUser(bluetoothBean, userId)?.fpNumber ?: 0

    /**
     * 0 when the user has no row for this lock.
     */
    @JvmStatic
    fun getFaceIdCountForUser(bluetoothBean: BluetoothBean, userId: Long): Int =
        getAccessUser(bluetoothBean, userId)?.faceIdNumber ?: 0

    /** Activated rows of the user on the lock. */
    @JvmStatic
    fun getActiveRecordCount(bluetoothBean: BluetoothBean, userId: Long): Int =
        query(bluetoothBean, "user_id = ? AND state = ?", userId.toString(), AccessUserState.ACTIVATED.value).size
}
