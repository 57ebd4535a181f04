/*
 * One lock of an intercom subscription: its device id, name and model, status (0 expired,
 * 1 active) and due date (set only when expired).
 */
package com.pg.smartlocker.data.bean

data class IntercomMyPlanBean(
    val deviceId: String,
    val name: String,
    val model: String,
    val status: Int,
    val dueTime: String
)
