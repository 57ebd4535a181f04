/*
 * Addresses of the cloud services. All of them come from one setting, the string resource
 * server_base_url (res/values/network_values.xml), which points at this machine, or the stored
 * setting of that name when one is saved; each service sits
 * under its own path prefix there. Host names (for the HTTPS host allow-list and MQTT) are the
 * host of that URL.
 */
package com.pg.smartlocker.data.config

import android.net.Uri
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.utils.SpUtils
import com.quarinor.smartlock.pro.R

object PgConfig {

    /** Stored setting that, when saved, overrides the resource (a local server on another port). */
    const val BASE_URL_SETTING = "server_base_url"

    /** Root of every service, always ending in '/'. */
    @JvmStatic
    fun getBaseUrl(): String {
        val url = SpUtils.getString(BASE_URL_SETTING, "")
            .ifEmpty { PGApp.getContext().getString(R.string.server_base_url) }.trim()
        return if (url.endsWith("/")) url else "$url/"
    }

    /** The main (Retrofit) API; request paths are relative to it. */
    @JvmStatic
    fun getSmtlkApiUrl(): String = getBaseUrl() + "smtlk/"

    /** Endpoint of the common envelope API (namespace + action in the body). */
    @JvmStatic
    fun getCommonApiUrl(): String = getBaseUrl() + "common/api"

    @JvmStatic
    fun getNewFeatureUrl(): String = getBaseUrl() + "common/newFeature"

    /** Push service: registrations, channel, reports. */
    @JvmStatic
    fun getMppsApiUrl(): String = getBaseUrl() + "mpps/"

    /** In-app purchase verification. */
    @JvmStatic
    fun getPaymentUrl(): String = getBaseUrl() + "payment/"

    /** Subscription products. */
    @JvmStatic
    fun getPayApiUrl(): String = getBaseUrl() + "pay/"

    @JvmStatic
    fun getAlexaUrl(): String = getBaseUrl()

    @JvmStatic
    fun getFeedbackUrl(): String = getBaseUrl()

    /** Web pages shared with guests (offline access codes). */
    @JvmStatic
    fun getApgdUrl(): String = getBaseUrl() + "apgd/"

    @JvmStatic
    fun getScanUrl(): String = getBaseUrl() + "scan/"

    /** Websocket of the video intercom signalling, same host and port as the base URL. */
    @JvmStatic
    val scanSocketUrl: String
        get() {
            val base = getBaseUrl()
            val socket = if (base.startsWith("https://")) "wss://" + base.removePrefix("https://")
            else "ws://" + base.removePrefix("http://")
            return socket + "socket"
        }

    @JvmStatic
    fun getApiHost(): String = Uri.parse(getBaseUrl()).host ?: ""

    @JvmStatic
    fun getApiHost03(): String = getApiHost()

    @JvmStatic
    fun getCommonApiHost(): String = getApiHost()

    @JvmStatic
    fun getFirebaseHost(): String = getApiHost()

    @JvmStatic
    fun getMqttHost(): String = getApiHost()

    @JvmStatic
    fun getMqttPort(): Int = PGApp.getContext().resources.getInteger(R.integer.server_mqtt_port)
}
