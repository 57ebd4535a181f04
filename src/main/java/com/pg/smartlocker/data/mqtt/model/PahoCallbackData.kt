/*
 * Keeps PahoCallback registrations in a map keyed by random UUID strings, each stamped with the
 * time it was stored. putAndRemove prunes before every insert: first it drops entries older than
 * KEEP_ALIVE, then it removes the map's first key while the map holds more than CACHE_SIZE
 * entries. After the insert, the map can therefore hold CACHE_SIZE + 1 entries.
 */
package com.pg.smartlocker.data.mqtt.model

import com.pg.smartlocker.data.mqtt.paho.PahoCallback
import java.util.UUID

data class PahoCallbackData(val subscribeTime: Long = System.currentTimeMillis(), val callback: PahoCallback? = null) {

    companion object {
        private const val CACHE_SIZE = 500
        /**
         * KEEP_ALIVE is 86,400,000 ms, which is 24 hours.
         */
        private const val KEEP_ALIVE = 1000 * 60 * 60 * 24L

        fun create(pahoCallback: PahoCallback? = null) = PahoCallbackData(callback = pahoCallback)

        // Drops the oldest entry once the cache grows beyond CACHE_SIZE
        private fun <K, V : PahoCallbackData> MutableMap<K, V>.removeFirstExpiredCallback() {
            if (isNotEmpty() && size > CACHE_SIZE)
                remove(keys.first())
        }

        fun MutableMap<String, PahoCallbackData>.putAndRemove(callback: PahoCallback? = null) {
            removeExpiredCallbacks()
            removeFirstExpiredCallback()
            this[UUID.randomUUID().toString()] = PahoCallbackData(callback = callback)
        }

        private fun <K, V : PahoCallbackData?> MutableMap<K, V>.removeExpiredCallbacks() {
            // Null values count as not expired, so they stay in the map.
            values.removeAll { it?.isExpired(KEEP_ALIVE) == true }
        }

        fun MutableMap<String, PahoCallbackData>.removeCallback(callback: PahoCallback) {
            // Callbacks are matched by equality, and only the first matching key is removed.
            val uuid = keys.firstOrNull { this[it]?.callback == callback }
            remove(uuid)
        }
    }

    fun isExpired(keepAlive: Long): Boolean {
        // Strictly greater, so an entry exactly keepAlive old is kept. For example, stored at 1000
        // and checked at 1000 + keepAlive, it is not expired.
        return System.currentTimeMillis() - subscribeTime > keepAlive
    }
}
