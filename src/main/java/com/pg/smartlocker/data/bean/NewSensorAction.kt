/*
 * Why a sensor is being enrolled: for a user still being created, or added to an existing user.
 */
package com.pg.smartlocker.data.bean

enum class NewSensorAction {
    NEW_USER_ADD_SENSOR,
    USER_APPEND_SENSOR
}
