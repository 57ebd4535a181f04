/*
 * Immutable pair of a device id and its Matter code string.
 */
package com.pg.smartlocker.data.bean

data class MatterHub(val deviceId: String, val matterCode: String)
