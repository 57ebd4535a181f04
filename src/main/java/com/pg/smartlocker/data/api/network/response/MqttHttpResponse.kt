package com.pg.smartlocker.data.api.network.response

/** Reply of an MQTT protocol message sent over HTTP. */
class MqttHttpResponse : BaseResponse()
