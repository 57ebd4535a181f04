/*
 * One request published over MQTT: the topic it went to and the payload (header + data). Kept so
 * errors can be reported with the request id and content that were sent.
 */
package com.pg.smartlocker.data.mqtt.model

data class RequestData(
    val topic: String,
    val payload: Payload<*>
)
