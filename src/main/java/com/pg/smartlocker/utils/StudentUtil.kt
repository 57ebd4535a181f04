/*
 * Student access: a guest admin of a lock may be created as a student when the account is in the
 * student whitelist (LockerConfig.isStudentInWhite, refreshed with the function whitelist). The
 * answer per lock is kept until clear(), which the lock list calls after each lock-info refresh.
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import java.util.concurrent.ConcurrentHashMap

object StudentUtil {

    private val cache = ConcurrentHashMap<String, Boolean>()

    /** Whether students can be added on this lock. */
    @JvmStatic
    fun isStudentSupported(bean: BluetoothBean?): Boolean {
        if (bean == null) return false
        val key = bean.uuid ?: return LockerConfig.isStudentInWhite()
        return cache.getOrPut(key) { LockerConfig.isStudentInWhite() }
    }

    /** The lock is used with students (student ordering of the access types). */
    @JvmStatic
    fun isStudent(bean: BluetoothBean?): Boolean = isStudentSupported(bean)

    /** A guest admin created on this lock is a student. */
    @JvmStatic
    fun isStudentLock(bean: BluetoothBean?): Boolean = isStudentSupported(bean)

    /** Forgets the per-lock answers so the next check reads the whitelist again. */
    @JvmStatic
    fun clear() {
        cache.clear()
    }
}
