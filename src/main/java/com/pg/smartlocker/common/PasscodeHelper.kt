/*
 * Checks of a new access code for a lock, each true when the code must be refused: wrong length,
 * not only digits, too simple, overlapping a code on the lock (locks with 100 codes) or equal to
 * one; and a fresh code for users that get one from the app.
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.password.PwdManager
import com.pg.smartlocker.utils.Complexity
import com.pg.smartlocker.utils.RandomUtils
import com.pg.smartlocker.utils.StringUtils

object PasscodeHelper {
    private const val MAX_LENGTH = 8

    @JvmStatic
    fun getPasscodeLength(bean: BluetoothBean?): Int = PwdManager.getMinPwdLength(bean)

    @JvmStatic
    fun isPasscodeLengthInvalid(password: String?, bean: BluetoothBean?): Boolean {
        val length = password?.length ?: 0
        return length < getPasscodeLength(bean) || length > MAX_LENGTH
    }

    @JvmStatic
    fun isPasscodeNotTaken(password: String?, bean: BluetoothBean?): Boolean = !StringUtils.isNumeric(password)

    @JvmStatic
    fun isSimplePasscodeRejected(password: String?, bean: BluetoothBean?): Boolean = !Complexity.isSimplePasscode(password)

    @JvmStatic
    fun isEnhancedPasscodeValid(password: String?, bean: BluetoothBean): Boolean =
        bean.isSupport100Passwords && UserManager.getInstance().isPasswordConflicted(bean, password, true)

    @JvmStatic
    fun isPasscodeAllowedForUser(password: String?, bean: BluetoothBean): Boolean =
        UserManager.getInstance().isPasswordConflictedByLock(bean, password, true)

    /** A random code of the lock's length that is not simple and not already on the lock. */
    @JvmStatic
    fun getLockPasscode(bean: BluetoothBean): String {
        while (true) {
            val code = RandomUtils.randomDigits(getPasscodeLength(bean))
            if (!isSimplePasscodeRejected(code, bean) && !isEnhancedPasscodeValid(code, bean) && !isPasscodeAllowedForUser(code, bean)) {
                return code
            }
        }
    }
}
