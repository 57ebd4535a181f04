/*
 * Listener for messages arriving on the MQTT session kept by PahoManager. Every registered
 * listener sees every message and filters by topic itself.
 */
package com.pg.smartlocker.data.mqtt.paho

interface PahoCallback {
    /** A message arrived on topic; message is its payload decoded as UTF-8 text. */
    fun onMessageArrived(topic: String, message: String)

    /** The session dropped; PahoManager reconnects on its own. */
    fun onConnectionLost(cause: Throwable?) {}
}
