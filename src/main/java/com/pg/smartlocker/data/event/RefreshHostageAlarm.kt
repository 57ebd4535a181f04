/*
 * EventBus notice that the emergency (hostage alarm) fingerprint changed; sensor is the current one.
 */
package com.pg.smartlocker.data.event

import com.pg.smartlocker.data.access.UserSensor

class RefreshHostageAlarm(val sensor: UserSensor)
