package com.pg.smartlocker.data.api.network.response

/** Reply with a lock's heartbeat time (ms) and, optionally, the MQTT server it should use. */
class HeartbeatTimeApiResponse(
    val time: Long = 0,
    val mqttConfigs: MqttConfigs? = null
) : BaseResponse() {
    class MqttConfigs(
        val host: String? = null,
        val port: Int? = null
    )
}
