/*
 * Door-sensor pushes of the signed-in account: after sign-in the account's sensor topic is
 * subscribed on the MQTT session, and on sign-out it is dropped again.
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.data.mqtt.paho.PahoManager

object DoorSensorPushUtil {

    fun sensorTopic(email: String) = "account/$email/sensor"

    fun bindAccount(email: String?) {
        if (email.isNullOrEmpty()) return
        PahoManager.subscribe(sensorTopic(email))
    }

    fun unbindAccount(email: String?) {
        if (email.isNullOrEmpty()) return
        PahoManager.unsubscribe(sensorTopic(email))
    }
}
