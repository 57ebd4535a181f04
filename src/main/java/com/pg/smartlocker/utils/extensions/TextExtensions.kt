/*
 * Text forms: times for requests, device names read over Bluetooth, MQTT host names.
 */
package com.pg.smartlocker.utils.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the phone's zone. */
fun Long.formatTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(this))

/** UTF-8 text of the bytes without the zero bytes that fill a fixed-length field. */
fun ByteArray?.toText(): String? = this?.toString(Charsets.UTF_8)?.trimEnd('\u0000')

/** The bare host name: no scheme such as "ssl://", no port, no path. */
fun String?.normalizeHost(): String {
    val value = this?.trim() ?: return ""
    return value.substringAfter("://").substringBefore('/').substringBefore(':')
}
