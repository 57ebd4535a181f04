/*
 * Mutable body: callers assign hubId, deviceId, rfId and sensorName, which stay null until set.
 */
package com.pg.smartlocker.data.api.network.request

/** Renames a door sensor. */
class UpdateDoorSensorNameRequest : BaseRequest() {
    var hubId: String? = null
    var deviceId: String? = null
    var rfId: String? = null
    var sensorName: String? = null
}
