/*
 * What the copy use case tells the access-copy screen to do next (AccessActivity.handleEvent):
 * 1 settle conflicts (conflictAccessData), 2 find the imitative lock over Bluetooth, 3 follow the
 * remote copy task, 4 read fingerprints from the original lock first, 5 copy over Bluetooth.
 */
package com.pg.smartlocker.data.bean

class AccessCodeEvent(
    val event: Int,
    val task: Task,
    val conflictAccessData: ConflictAccessData? = null
)
