/*
 * Configures a lock's motion detection through two channels. Camera-side IR-cut mode, detection
 * interval and recording duration go through CameraManager. Lock-side sensitivity, detection
 * periods and video duration go as Bluetooth commands through CmdManager, and query and set of the
 * same command share one id: 104 for PirOpenTimeCmd, 105 for PirToLockCmd, 106 for PirVideoTimeCmd
 * and 111 for PirOpenTimeMultipleCmd. Public entry points reject a null BluetoothBean with code
 * -1, and some first query lock status through QueryLockStatusHelper with a callback object built
 * from the same arguments. Every outcome reaches the caller through SensitivityListener.
 */
package com.pg.smartlocker.utils

import com.pg.camera.sdk.CameraManager
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockConfigBean
import com.pg.smartlocker.data.bean.MultipleWeekBean
import com.pg.smartlocker.data.bean.WeekBean
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.PirOpenTimeCmd
import com.pg.smartlocker.data.ble.cmd.PirOpenTimeMultipleCmd
import com.pg.smartlocker.data.ble.cmd.PirToLockCmd
import com.pg.smartlocker.data.ble.cmd.PirVideoTimeCmd
import com.pg.smartlocker.data.config.QueryLockStatusHelper

object MotionDetectUtils {

    /**
     * ircut开关设置
     */
    fun setIrcut(ircutMode: Int, config: LockConfigBean?, isSetDefault: Boolean, whiteListener: SensitivityListener?) {
        // The camera call is made even when whiteListener is null, but then no result is reported.
        // A result code of 0 counts as success, and any other code is passed to onFailure together
        // with its message.
        CameraManager.getInstance().setIrcutMode(ircutMode) {
            // Inside this block, it is the camera result given to the outer lambda and callback is
            // the listener.
            whiteListener?.let {callback->
                val code = it.code
                val msg = it.msg
                if (code == 0) {
                    // Success forces config with !!, so a null config throws here whenever a
                    // listener is present.
                    callback.onSuccess(config!!)
                } else {
                    callback.onFailure(code, msg)
                }
            }
        }
    }

    /**
     * PIR时间设置
     */
    fun setPirTime(bluetoothBean: BluetoothBean?, pirTime: Int, config: LockConfigBean?, isSetDefault: Boolean, whiteListener: SensitivityListener?) {
        CameraManager.getInstance().setDetectionInterval(pirTime) {
            whiteListener?.let {callback->
                val code = it.code
                val msg = it.msg
                if (code == 0) {
                    callback.onSuccess(config!!)
                    // The chaining happens inside the listener block, so with a null listener the
                    // default chain never starts. The duration is fixed at 15, and false stops the
                    // chain after one step.
                    if (isSetDefault) {
                        setDurationTime(bluetoothBean, 15, config, false, whiteListener)
                    }
                } else {
                    callback.onFailure(code, msg)
                }
            }
        }
    }

    /**
     * 录制时长设置
     */
    fun setDurationTime(bluetoothBean: BluetoothBean?, time: Int, config: LockConfigBean?, isSetDefault: Boolean, whiteListener: SensitivityListener?) {
        CameraManager.getInstance().setMotionDuration(time) {
            whiteListener?.let { callback->
                val code = it.code
                val msg = it.msg
                if (code == 0) {
                    callback.onSuccess(config!!)
                    if (isSetDefault) {
                        // Mirror of the chain in setPirTime. For example, setDurationTime(b, t, c,
                        // true, l) reports onSuccess(c), then calls setPirTime(b, 10, c, false,
                        // l), which reports onSuccess(c) a second time and stops. The listener
                        // therefore fires twice on a full default run.
                        setPirTime(bluetoothBean, 10, config, false, whiteListener)
                    }
                } else {
                    callback.onFailure(code, msg)
                }
            }
        }
    }

    /**
     * 设置灵敏度等级
     */
    fun setSensitivity(sensitivity: Int, bluetoothBean: BluetoothBean?, whiteListener: SensitivityListener?) {
        if (bluetoothBean != null) {
            // The sensitivity is passed on unchanged, and the command is sent only after the lock
            // status query completes.
            pirToLock(sensitivity, bluetoothBean, whiteListener)
        } else {
            whiteListener?.onFailure(-1, "bluetooth is null")
        }

    }

    /**
     * 设置默认灵敏度
     *
     */
    fun setSensitivityDefault(sensitivity: Int, bluetoothBean: BluetoothBean?, whiteListener: SensitivityListener?) {
        if (bluetoothBean != null) {
            val config = LockConfigBean()
            // Unlike setSensitivity, this skips the status query and sends PirToLockCmd at once. A
            // fresh, empty LockConfigBean is what the listener receives.
            sendPirToLock(bluetoothBean, sensitivity, config, false, whiteListener)
        } else {
            whiteListener?.onFailure(-1, "bluetooth is null")
        }

    }

    /**
     * 获取移动侦测配置
     */
    fun getMotionDetect(bluetoothBean: BluetoothBean?, whiteListener: SensitivityListener?) {
        if (bluetoothBean != null) {
            // The query result is handled inside this callback, which holds the bean and the
            // listener.
            val callback = QueryLockStatusCallback.IQueryLockStatusCallback(bluetoothBean, whiteListener)
            QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, callback)
        } else {
            whiteListener?.onFailure(-1, "bluetooth is null")
        }

    }

    /**
     * Maps 0–100 onto levels 0–3 in bands of 25. For example, 24 gives 0, 25 gives 1, 74 gives 2
     * and 75 gives 3. Negative input gives 0, and anything above 100 gives 3.
     */
    fun sensitivityLevel(sensitivity: Int): Int {
        // sensitivity 形式为0~100
        return when {
            sensitivity < 25 -> 0
            sensitivity < 50 -> 1
            sensitivity < 75 -> 2
            else -> 3
        }
    }

    /**
     * Copies up to four detection windows. Slot 1 of the bean fills the unsuffixed config fields,
     * and slot n fills the fields suffixed n-1. A null multiWeekBean sets all twenty fields to
     * null.
     */
    fun applyMultiWeek(config: LockConfigBean, multiWeekBean: MultipleWeekBean?) {
        config.detectionPeriodWeek = multiWeekBean?.weekBean1?.weekData
        config.detectionPeriodBeginHour = multiWeekBean?.startH1
        config.detectionPeriodBeginMinute = multiWeekBean?.startM1
        config.detectionPeriodEndHour = multiWeekBean?.endH1
        config.detectionPeriodEndMinute = multiWeekBean?.endM1

        config.detectionPeriodWeek1 = multiWeekBean?.weekBean2?.weekData
        config.detectionPeriodBeginHour1 = multiWeekBean?.startH2
        config.detectionPeriodBeginMinute1 = multiWeekBean?.startM2
        config.detectionPeriodEndHour1 = multiWeekBean?.endH2
        config.detectionPeriodEndMinute1 = multiWeekBean?.endM2

        config.detectionPeriodWeek2 = multiWeekBean?.weekBean3?.weekData
        config.detectionPeriodBeginHour2 = multiWeekBean?.startH3
        config.detectionPeriodBeginMinute2 = multiWeekBean?.startM3
        config.detectionPeriodEndHour2 = multiWeekBean?.endH3
        config.detectionPeriodEndMinute2 = multiWeekBean?.endM3

        config.detectionPeriodWeek3 = multiWeekBean?.weekBean4?.weekData
        config.detectionPeriodBeginHour3 = multiWeekBean?.startH4
        config.detectionPeriodBeginMinute3 = multiWeekBean?.startM4
        config.detectionPeriodEndHour3 = multiWeekBean?.endH4
        config.detectionPeriodEndMinute3 = multiWeekBean?.endM4
    }

    /**
     * 查询锁状态并设置移动侦测灵敏度
     */
    fun pirToLock(sensitivity: Int, bluetoothBean: BluetoothBean, whiteListener: SensitivityListener?) {
        val callback = QueryLockStatusCallback.IPirToLockCallback(bluetoothBean, sensitivity, whiteListener)
        QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, callback)
    }

    /**
     * 设置移动侦测灵敏度
     */
    fun sendPirToLock(bluetoothBean: BluetoothBean, sensitivity: Int, config: LockConfigBean?, isSetDefault: Boolean, whiteListener: SensitivityListener?) {
        val cmd = PirToLockCmd()
        // The encoded payload depends on both the bean and the sensitivity. The callback keeps
        // cmd, presumably to read the lock's reply with the same command object, and forwards
        // isSetDefault.
        val data = cmd.getData(bluetoothBean, sensitivity)
        CmdManager.getInstance().sendCmd(
            bluetoothBean, data, 105,
            SendPirToLockCallback(
                cmd,
                config,
                isSetDefault,
                bluetoothBean,
                whiteListener
            )
        )
    }



    /**
     * 查询周期配置
     */
    fun sendQueryMultiple(bluetoothBean: BluetoothBean, config: LockConfigBean, isQuerySet: Boolean, whiteListener: SensitivityListener?) {
        val cmd = PirOpenTimeMultipleCmd()
        // Only the bean goes into the query payload. The config and isQuerySet travel in the
        // callback, which receives the reply to command 111.
        val queryData = cmd.getQueryData(bluetoothBean)
        CmdManager.getInstance().sendCmd(
            bluetoothBean, queryData, 111,
            QueryMultipleCallback(cmd, config, isQuerySet, bluetoothBean, whiteListener)
        )
    }

    /**
     * 查询周期配置
     */
    fun sendQueryOpenMode(bluetoothBean: BluetoothBean, config: LockConfigBean, isQuerySet: Boolean, whiteListener: SensitivityListener?) {
        val cmd = PirOpenTimeCmd()
        // Same shape as sendQueryMultiple, but with the single-window command, id 104.
        val queryData = cmd.getQueryData(bluetoothBean)
        CmdManager.getInstance().sendCmd(
            bluetoothBean, queryData, 104,
            QueryOpenModeCallback(cmd, config, isQuerySet, bluetoothBean, whiteListener)
        )
    }

    /**
     * 查询移动侦测灵敏度
     */
    fun sendQueryPirToLock(bluetoothBean: BluetoothBean, config: LockConfigBean, isQuerySet: Boolean, whiteListener: SensitivityListener?) {
        val cmd = PirToLockCmd()
        // Queries sensitivity with id 105, the same id that sendPirToLock uses for setting it.
        val queryData = cmd.getQueryData(bluetoothBean)
        CmdManager.getInstance().sendCmd(
            bluetoothBean, queryData, 105,
            QueryPirToLockCallback(cmd, config, isQuerySet, bluetoothBean, whiteListener)
        )
    }

    /**
     * 查询推流时长
     */
    fun sendQueryVideoDuration(bluetoothBean: BluetoothBean, config: LockConfigBean, isQuerySet: Boolean, whiteListener: SensitivityListener?) {
        val cmd = PirVideoTimeCmd()
        val queryData = cmd.getQueryData(bluetoothBean)
        CmdManager.getInstance().sendCmd(
            bluetoothBean, queryData, 106,
            QueryVideoDurationCallback(cmd, config, whiteListener)
        )
    }


    /**
     * 设置全天周期配置
     */
    fun sendSetMultiple(bluetoothBean: BluetoothBean, config: LockConfigBean, isSetDefault: Boolean, whiteListener: SensitivityListener?) {
        // Every weekday is enabled, and only weekBean1 is filled. Slots 2–4 stay as the
        // MultipleWeekBean constructor leaves them.
        val weekBean = WeekBean()
        weekBean.isMonday = true
        weekBean.isTuesday = true
        weekBean.isWednesday = true
        weekBean.isThursday = true
        weekBean.isFriday = true
        weekBean.isSaturday = true
        weekBean.isSunday = true
        val multipleWeekBean = MultipleWeekBean()
        multipleWeekBean.weekBean1 = weekBean
        // The lock's own timeZone string decides the zone in which the window times are computed.
        val timeZone =
            TimeZoneUtil.getInstance().getTimeZoneFromString(bluetoothBean.timeZone)
        // Start and end are both 00:00 in that zone, which this method's doc calls the whole-day
        // setting.
        multipleWeekBean.startTime1 = TimeUtils.getPeriodicTime(0, 0, timeZone)
        multipleWeekBean.endTime1 = TimeUtils.getPeriodicTime(0, 0, timeZone)
        val cmd = PirOpenTimeMultipleCmd()
        val setData = cmd.getSetData(bluetoothBean, multipleWeekBean)
        CmdManager.getInstance().sendCmd(
            bluetoothBean, setData, 111,
            SetMultipleCallback(
                cmd,
                config,
                isSetDefault,
                bluetoothBean,
                whiteListener
            )
        )
    }

    /**
     * 设置全天周期配置
     */
    fun sendSetOpenMode(bluetoothBean: BluetoothBean, config: LockConfigBean, isSetDefault: Boolean, whiteListener: SensitivityListener?) {
        val weekBean = WeekBean()
        weekBean.isMonday = true
        weekBean.isTuesday = true
        weekBean.isWednesday = true
        weekBean.isThursday = true
        weekBean.isFriday = true
        weekBean.isSaturday = true
        weekBean.isSunday = true
        val timeZone =
            TimeZoneUtil.getInstance().getTimeZoneFromString(bluetoothBean.timeZone)
        val startTime = TimeUtils.getPeriodicTime(0, 0, timeZone)
        val endTime = TimeUtils.getPeriodicTime(0, 0, timeZone)
        val cmd = PirOpenTimeCmd()
        // Single-window variant of sendSetMultiple. The same all-week bean and the same 00:00
        // start and end go straight into the 104 command.
        val setData = cmd.getSetData(bluetoothBean, weekBean, startTime, endTime)
        CmdManager.getInstance().sendCmd(
            bluetoothBean, setData, 104,
            SetOpenModeCallback(
                cmd,
                config,
                isSetDefault,
                bluetoothBean,
                whiteListener
            )
        )
    }

    /**
     * 设置推流时长
     */
    fun sendSetVideoDuration(bluetoothBean: BluetoothBean, config: LockConfigBean, isSetDefault: Boolean, whiteListener: SensitivityListener?) {
        val cmd = PirVideoTimeCmd()
        // The duration is always 15, whatever the config holds, and isSetDefault is forwarded to
        // the callback.
        val setData = cmd.getSetData(bluetoothBean, 15)
        CmdManager.getInstance().sendCmd(
            bluetoothBean, setData, 106,
            SetVideoDurationCallback(
                cmd,
                config,
                isSetDefault,
                bluetoothBean,
                whiteListener
            )
        )
    }

    /**
     * 恢复默认配置
     */
    fun setDefault(bluetoothBean: BluetoothBean?, whiteListener: SensitivityListener?) {
        if (bluetoothBean != null) {
            val config = LockConfigBean()
            // Every config this method reports carries the lock's uuid as deviceId.
            config.deviceId = bluetoothBean.uuid
            // The capability checks run in priority order. A PIR lock takes the status-query path
            // with IDefaultCallback. Otherwise an IR-cut lock sets mode 0. A lock with neither
            // reports success at once with a config holding only the deviceId.
            if (bluetoothBean.isSupportPir) { //执行PIR设置
                val callback = QueryLockStatusCallback.IDefaultCallback(bluetoothBean, config, whiteListener)
                QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, callback)
            } else if (bluetoothBean.isSupportIrcut) { //执行ircut设置
                // The camera result decides success here, and config is non-null, so the !! in
                // setIrcut holds.
                setIrcut(0, config, true, whiteListener)
            } else {
                whiteListener?.onSuccess(config)
            }
        } else {
            whiteListener?.onFailure(-1, "bluetooth is null")
        }
    }

    /**
     * 配置结果回调
     */
    interface SensitivityListener {
        /**
         * 配置成功
         */
        fun onSuccess(config: LockConfigBean)
        /**
         * 配置失败
         */
        fun onFailure(code: Int, msg: String?)
    }


}
