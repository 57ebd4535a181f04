package com.pg.smartlocker.data.api.network.response

/** Reply with a hub's MQTT info. */
class HubMqttApiResponse : BaseResponse()
