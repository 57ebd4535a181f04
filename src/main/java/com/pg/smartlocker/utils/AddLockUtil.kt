/*
 * Entry of the add-device flow from the menus, empty lock lists and room pages: it opens the list
 * of lock series (DeviceListActivity). The room the caller stored with PGApp.setSelectedRoom is
 * passed on, so the new lock lands in that room.
 */
package com.pg.smartlocker.utils

import android.content.Context
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.ui.activity.bind.DeviceListActivity

object AddLockUtil {

    @JvmStatic
    fun addLock(context: Context?) {
        context ?: return
        DeviceListActivity.start(context, PGApp.getInstance().selectedRoomId)
    }

    @JvmStatic
    fun startAddLock(context: Context?) = addLock(context)

    @JvmStatic
    fun addLockClick(context: Context?) = addLock(context)
}
