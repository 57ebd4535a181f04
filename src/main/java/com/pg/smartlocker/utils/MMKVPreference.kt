/*
 * A property delegate that stores one value in MMKV under a fixed key. Reads pick the decode call
 * from the runtime type of the default value, and writes pick the encode call from the type of the
 * value being written. The secondary constructor binds the key and the default, and it postpones
 * opening the default MMKV instance until the property is first read or written.
 */
package com.pg.smartlocker.utils

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate backed by MMKV; the type of [defaultValue] decides how the value is stored.
 */
class MMKVPreference<T>(lazyMmkv: Lazy<MMKV>) : ReadWriteProperty<Any?, T> {
    /**
     * Only the secondary constructor assigns this, so an instance built through the primary
     * constructor alone throws on its first read or write.
     */
    lateinit var key: String
    var defaultValue: T? = null

    /**
     * The lazy is resolved on first get or set, so constructing the delegate never opens MMKV.
     */
    private val mmkv by lazyMmkv

    constructor(
        name: String,
        defaultValue: T
    ) : this(lazy { MMKV.defaultMMKV() }) {
        key = name
        this.defaultValue = defaultValue
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // The branch follows the default's runtime type, not T. A null default falls to else and
        // throws IllegalArgumentException, and a decode that yields null reaches the elvis and
        // throws ClassCastException.
        return when (defaultValue) {
            is Long -> mmkv.decodeLong(key, defaultValue as Long)
            is Int -> mmkv.decodeInt(key, defaultValue as Int)
            is Boolean -> mmkv.decodeBool(key, defaultValue as Boolean)
            is Float -> mmkv.decodeFloat(key, defaultValue as Float)
            is Double -> mmkv.decodeDouble(key, defaultValue as Double)
            is String -> mmkv.decodeString(key, defaultValue as String)
            is ByteArray -> mmkv.decodeBytes(key, defaultValue as ByteArray)
            is Set<*> -> mmkv.decodeStringSet(key, defaultValue as? Set<String>)
            else -> throw IllegalArgumentException("Unsupported type")
        } as T ?: throw ClassCastException("Type mismatch for key: $key")
    }

    /**
     * A value of an unlisted type, or null, matches else and is dropped without writing. Set
     * elements are cast to String unchecked.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        with(mmkv) {
            when (value) {
                is String -> encode(key, value)
                is Int -> encode(key, value)
                is Boolean -> encode(key, value)
                is Float -> encode(key, value)
                is Long -> encode(key, value)
                is Double -> encode(key, value)
                is ByteArray -> encode(key, value)
                is Set<*> -> @Suppress("UNCHECKED_CAST") encode(key, value as Set<String>)
                else -> Unit
            }
        }
    }
}
