/*
 * Sends one analytics event named "cmd" for a BLE command. The event carries the command type, the
 * command's error code, the SDK level, the app version, the current time and the selected lock
 * model.
 */
package com.pg.smartlocker.data.report

import android.os.Build
import android.util.ArrayMap
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.cmd.Cmd
import com.pg.smartlocker.utils.AppUtils

object CmdReport {

    fun reportCmd(bleData: BleData, cmd: Cmd, lockModel: Int) {
        // Any Exception thrown while building or logging the event is printed and not rethrown, so
        // a reporting failure never reaches the caller.
        try {
            val map: MutableMap<String, Any> = ArrayMap()
            map["cmdType"] = bleData.cmdType
            map["cmd_code"] = cmd.errorCode
            map["osVersion"] = Build.VERSION.SDK_INT
            map["appVersion"] = AppUtils.getVersionName()
            map["currentTime"] = System.currentTimeMillis()
            map["selectModel"] = lockModel
            AnalyticsManager.getInstance().logEvent("cmd", map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
