/*
 * Opens the default MMKV instance lazily on first use and exposes static Int helpers, callable
 * from Java, that tolerate null.
 */
package com.pg.smartlocker.utils

import com.tencent.mmkv.MMKV

object MMKVUtil {

    private val mmkvLazy =  lazy { getDefaultMmkv() }

    private val mmkv by mmkvLazy

    private fun getDefaultMmkv(): MMKV {
        return MMKV.defaultMMKV()
    }

    @JvmStatic
    fun putInt(key: String, integer: Int?): Boolean =
        integer?.let { mmkv.encode(key, it) } ?: false


    /**
     * A null default skips the read and returns 0.
     */
    @JvmStatic
    fun getInt(key: String, integer: Int?): Int =
        integer?.let { mmkv.decodeInt(key, it) } ?: 0

}
