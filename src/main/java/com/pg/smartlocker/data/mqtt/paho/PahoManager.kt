/*
 * The app's one MQTT session (Eclipse Paho mqttv3). It connects to the broker named by PgConfig
 * (host and port; ssl:// when the base URL is https, tcp:// otherwise), logs in with the signed-in
 * account and its login token, and reconnects on its own. Subscribed topics are remembered and
 * subscribed again after every (re)connect. Incoming messages go to every registered PahoCallback.
 *
 * Topics of a lock: device/{uuid}/state and device/{uuid}/s2m (its pushes to the app). Hub
 * commands use hub/{hubId}/request and hub/{hubId}/response (see HubCommandController).
 */
package com.pg.smartlocker.data.mqtt.paho

import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.config.PgConfig
import com.pg.smartlocker.data.mqtt.model.PahoCallbackData
import com.pg.smartlocker.data.mqtt.model.PahoCallbackData.Companion.putAndRemove
import com.pg.smartlocker.data.mqtt.model.PahoCallbackData.Companion.removeCallback
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

object PahoManager {
    private const val TAG = "PahoManager"
    /**
     * Used for both subscribe and publish: QoS 1 is at-least-once, so a listener can see the same
     * message twice and must tolerate duplicates.
     */
    private const val QOS = 1
    private const val KEEP_ALIVE_SECONDS = 60
    private const val CONNECTION_TIMEOUT_SECONDS = 30

    /**
     * Null until the first connect and again after disconnect; the next connect then builds a
     * fresh client with a new client id.
     */
    private var client: MqttAsyncClient? = null
    /**
     * A concurrent set, because subscribe and unsubscribe can run on any thread while
     * connectComplete iterates it on the client's thread.
     */
    private val subscribedTopics: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /**
     * A plain LinkedHashMap, so every access goes through synchronized(callbacks).
     */
    private val callbacks: MutableMap<String, PahoCallbackData> = LinkedHashMap()

    @JvmStatic
    fun getServerUri(): String {
        val scheme = if (PgConfig.getBaseUrl().startsWith("https://")) "ssl" else "tcp"
        return "$scheme://${PgConfig.getMqttHost()}:${PgConfig.getMqttPort()}"
    }

    @JvmStatic
    fun isConnected(): Boolean = client?.isConnected == true

    /**
     * Connects unless already connected or no account is signed in (no login token). Safe to call
     * repeatedly.
     */
    @JvmStatic
    @Synchronized
    fun connect() {
        val token = LockerConfig.getLoginToken()
        if (token.isNullOrEmpty()) {
            LogUtils.logDebug("$TAG: connect skipped: not signed in")
            return
        }
        val current = client
        // An existing client that is still connecting passes this check and reaches connect again;
        // any MqttException that raises is only logged below.
        if (current != null && (current.isConnected)) return
        try {
            // The client, its callback and its client id are created once and reused by later
            // calls; setCallback comes before connect so connectComplete also runs for the first
            // connect.
            val mqttClient = current ?: MqttAsyncClient(getServerUri(), createClientId(), MemoryPersistence()).also {
                it.setCallback(mqttCallback)
                client = it
            }
            val options = MqttConnectOptions().apply {
                isAutomaticReconnect = true
                // A clean session makes the broker drop subscriptions on each connect, which is
                // why connectComplete subscribes subscribedTopics again.
                isCleanSession = true
                keepAliveInterval = KEEP_ALIVE_SECONDS
                connectionTimeout = CONNECTION_TIMEOUT_SECONDS
                userName = LockerConfig.getAccount()
                password = token.toCharArray()
            }
            // Asynchronous: connect returns before the session is up, so isConnected right after
            // it can still be false.
            mqttClient.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    LogUtils.logDebug("$TAG: connected to ${getServerUri()}")
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    LogUtils.logDebug("$TAG: connect failed: $exception")
                }
            })
        } catch (e: MqttException) {
            LogUtils.logDebug("$TAG: connect error: $e")
        }
    }

    /** Disconnects and forgets the session and its topics (used on sign-out and account switch). */
    @JvmStatic
    @Synchronized
    fun disconnect() {
        val current = client ?: return
        // Cleared first so isConnected, publish and subscribe stop using this client at once, and
        // the next connect builds a new one.
        client = null
        subscribedTopics.clear()
        try {
            if (current.isConnected) current.disconnect()
            current.close()
        } catch (e: MqttException) {
            LogUtils.logDebug("$TAG: disconnect error: $e")
        }
    }

    @JvmStatic
    fun subscribe(topic: String) {
        // Recorded before the connection check, so a topic asked for while offline is subscribed
        // by connectComplete once the session comes up.
        subscribedTopics.add(topic)
        val current = client ?: return
        if (!current.isConnected) return
        try {
            current.subscribe(topic, QOS)
        } catch (e: MqttException) {
            LogUtils.logDebug("$TAG: subscribe $topic error: $e")
        }
    }

    @JvmStatic
    fun unsubscribe(topic: String) {
        // Forgotten first so a later reconnect does not restore it even when the session is down
        // now.
        subscribedTopics.remove(topic)
        val current = client ?: return
        if (!current.isConnected) return
        try {
            current.unsubscribe(topic)
        } catch (e: MqttException) {
            LogUtils.logDebug("$TAG: unsubscribe $topic error: $e")
        }
    }

    /** Publishes text; returns false when there is no connected session or publishing failed. */
    @JvmStatic
    fun publish(topic: String, message: String): Boolean {
        val current = client
        // Nothing is queued: a publish while disconnected is dropped and reported as false.
        if (current == null || !current.isConnected) return false
        return try {
            // true only means the client accepted the message; the broker's acknowledgement
            // arrives later in deliveryComplete, which ignores it.
            current.publish(topic, MqttMessage(message.toByteArray(StandardCharsets.UTF_8)).apply { qos = QOS })
            true
        } catch (e: MqttException) {
            LogUtils.logDebug("$TAG: publish $topic error: $e")
            false
        }
    }

    @JvmStatic
    fun subscribeLock(bean: BluetoothBean) {
        lockTopics(bean).forEach { subscribe(it) }
    }

    @JvmStatic
    fun unsubscribeLock(bean: BluetoothBean) {
        lockTopics(bean).forEach { unsubscribe(it) }
    }

    @JvmStatic
    fun lockStateTopic(uuid: String) = "device/$uuid/state"

    @JvmStatic
    fun lockEventTopic(uuid: String) = "device/$uuid/s2m"

    @JvmStatic
    fun hubRequestTopic(hubId: String) = "hub/$hubId/request"

    @JvmStatic
    fun hubResponseTopic(hubId: String) = "hub/$hubId/response"

    private fun lockTopics(bean: BluetoothBean): List<String> {
        // A lock with no uuid gets no topics; uuid u gives device/u/state and device/u/s2m.
        val uuid = bean.uuid
        return if (uuid.isNullOrEmpty()) emptyList() else listOf(lockStateTopic(uuid), lockEventTopic(uuid))
    }

    @JvmStatic
    fun addCallback(callback: PahoCallback) {
        synchronized(callbacks) { callbacks.putAndRemove(callback) }
    }

    @JvmStatic
    fun removeCallback(callback: PahoCallback) {
        synchronized(callbacks) { callbacks.removeCallback(callback) }
    }

    /**
     * Copies the listeners under the lock and calls them outside it, so a listener may remove
     * itself from inside onMessageArrived; entries with a null callback are skipped.
     */
    private fun currentCallbacks(): List<PahoCallback> =
        synchronized(callbacks) { callbacks.values.mapNotNull { it.callback } }

    private fun createClientId(): String {
        val clientId = LockerConfig.getUserClientId()
        // Falls back from the client id to the user uuid, then to an empty base; e.g. base b gives
        // android-b- followed by the first eight hex digits of a random UUID.
        val base = if (clientId.isNullOrEmpty()) LockerConfig.getUserUuid() ?: "" else clientId
        // A suffix keeps two installs of the same account from kicking each other off the broker.
        return "android-$base-" + UUID.randomUUID().toString().substring(0, 8)
    }

    private val mqttCallback = object : MqttCallbackExtended {
        // Runs after the first connect and after each automatic reconnect; a failed resubscribe is
        // logged and the remaining topics are still subscribed.
        override fun connectComplete(reconnect: Boolean, serverURI: String?) {
            val current = client ?: return
            subscribedTopics.forEach {
                try {
                    current.subscribe(it, QOS)
                } catch (e: MqttException) {
                    LogUtils.logDebug("$TAG: resubscribe $it error: $e")
                }
            }
        }

        override fun connectionLost(cause: Throwable?) {
            LogUtils.logDebug("$TAG: connection lost: $cause")
            // Listeners are only told; reconnecting is left to the client's automatic reconnect.
            currentCallbacks().forEach { it.onConnectionLost(cause) }
        }

        override fun messageArrived(topic: String?, message: MqttMessage?) {
            if (topic == null || message == null) return
            // Decoded as UTF-8, the same encoding publish uses.
            val text = String(message.payload, StandardCharsets.UTF_8)
            // Listeners run on the client's callback thread, not the main thread.
            currentCallbacks().forEach { it.onMessageArrived(topic, text) }
        }

        override fun deliveryComplete(token: IMqttDeliveryToken?) {}
    }
}
