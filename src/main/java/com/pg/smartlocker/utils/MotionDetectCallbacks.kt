/*
 * The reply handlers of MotionDetectUtils' lock commands. Each one parses the reply with the
 * command that asked, copies what the lock reports into the LockConfigBean and either hands the
 * config to the SensitivityListener or starts the next step of its chain:
 * - reading the settings (isQuerySet): sensitivity, then the detection window(s) (several on
 *   locks with multiple weekly windows), then the video duration;
 * - restoring the defaults (isSetDefault): sensitivity, then an all-day window, then a video
 *   duration of 15 s.
 * QueryLockStatusCallback holds the steps that first wait for the lock status query.
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockConfigBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.Cmd
import com.pg.smartlocker.data.ble.cmd.PirOpenTimeCmd
import com.pg.smartlocker.data.ble.cmd.PirOpenTimeMultipleCmd
import com.pg.smartlocker.data.ble.cmd.PirToLockCmd
import com.pg.smartlocker.data.ble.cmd.PirVideoTimeCmd
import com.pg.smartlocker.data.ble.cmd.bean.TimeSegment
import com.pg.smartlocker.data.config.QueryLockStatusHelper
import com.pg.smartlocker.utils.MotionDetectUtils.SensitivityListener

/** The sensitivity level restored by the defaults (the middle one, as the distance screen assumes). */
private const val DEFAULT_SENSITIVITY = 2

/** Parses the reply into [cmd]; a refusal or a transport error ends the chain at the listener. */
abstract class MotionCmdCallback(
    private val cmd: Cmd,
    protected val listener: SensitivityListener?
) : CmdManager.CmdListener {

    protected abstract fun onReply()

    override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
        cmd.receCmd(data)
        if (cmd.isSucess) onReply() else listener?.onFailure(cmd.errorCode, cmd.errorInfo)
    }

    override fun onFailure(exception: CmdException?, from: Int) {
        listener?.onFailure(exception?.errorCode ?: -1, exception?.errorMessage)
    }
}

/** Next step after the windows: read the video duration, or set it when restoring defaults. */
private fun afterWindows(bean: BluetoothBean, config: LockConfigBean, isSetDefault: Boolean, isQuerySet: Boolean,
                         listener: SensitivityListener?) = when {
    isSetDefault -> MotionDetectUtils.sendSetVideoDuration(bean, config, true, listener)
    isQuerySet -> MotionDetectUtils.sendQueryVideoDuration(bean, config, true, listener)
    else -> listener?.onSuccess(config)
}

/** Next step after the sensitivity: the window(s) in the form the lock takes. */
private fun afterSensitivity(bean: BluetoothBean, config: LockConfigBean, isSetDefault: Boolean, isQuerySet: Boolean,
                             listener: SensitivityListener?) = when {
    isSetDefault && bean.isMultipleWeek -> MotionDetectUtils.sendSetMultiple(bean, config, true, listener)
    isSetDefault -> MotionDetectUtils.sendSetOpenMode(bean, config, true, listener)
    isQuerySet && bean.isMultipleWeek -> MotionDetectUtils.sendQueryMultiple(bean, config, true, listener)
    isQuerySet -> MotionDetectUtils.sendQueryOpenMode(bean, config, true, listener)
    else -> listener?.onSuccess(config)
}

private fun LockConfigBean.applyWindow(segment: TimeSegment?) {
    segment ?: return
    detectionPeriodWeek = segment.week
    detectionPeriodBeginHour = segment.beginHour
    detectionPeriodBeginMinute = segment.beginMinute
    detectionPeriodEndHour = segment.endHour
    detectionPeriodEndMinute = segment.endMinute
}

private fun LockConfigBean.applyWindows(segments: List<TimeSegment>) {
    val slots = segments.filter { it.isValid() }
    applyWindow(slots.getOrNull(0))
    // Slots the lock did not report are cleared, so no window of an earlier config stays.
    slots.getOrNull(1).let {
        detectionPeriodWeek1 = it?.week; detectionPeriodBeginHour1 = it?.beginHour; detectionPeriodBeginMinute1 = it?.beginMinute
        detectionPeriodEndHour1 = it?.endHour; detectionPeriodEndMinute1 = it?.endMinute
    }
    slots.getOrNull(2).let {
        detectionPeriodWeek2 = it?.week; detectionPeriodBeginHour2 = it?.beginHour; detectionPeriodBeginMinute2 = it?.beginMinute
        detectionPeriodEndHour2 = it?.endHour; detectionPeriodEndMinute2 = it?.endMinute
    }
    slots.getOrNull(3).let {
        detectionPeriodWeek3 = it?.week; detectionPeriodBeginHour3 = it?.beginHour; detectionPeriodBeginMinute3 = it?.beginMinute
        detectionPeriodEndHour3 = it?.endHour; detectionPeriodEndMinute3 = it?.endMinute
    }
}

open class SendPirToLockCallback(
    private val cmd: PirToLockCmd,
    config: LockConfigBean?,
    private val isSetDefault: Boolean,
    private val bean: BluetoothBean,
    listener: SensitivityListener?,
    private val isQuerySet: Boolean = false
) : MotionCmdCallback(cmd, listener) {
    private val config = config ?: LockConfigBean(deviceId = bean.uuid)

    override fun onReply() {
        config.detectionDistance = cmd.sensitivity
        afterSensitivity(bean, config, isSetDefault, isQuerySet, listener)
    }
}

class QueryPirToLockCallback(cmd: PirToLockCmd, config: LockConfigBean, isQuerySet: Boolean, bean: BluetoothBean,
                             listener: SensitivityListener?) :
    SendPirToLockCallback(cmd, config, false, bean, listener, isQuerySet)

open class QueryOpenModeCallback(
    private val cmd: PirOpenTimeCmd,
    private val config: LockConfigBean,
    private val isQuerySet: Boolean,
    private val bean: BluetoothBean,
    listener: SensitivityListener?,
    private val isSetDefault: Boolean = false
) : MotionCmdCallback(cmd, listener) {
    override fun onReply() {
        config.applyWindow(cmd.timeSegment)
        afterWindows(bean, config, isSetDefault, isQuerySet, listener)
    }
}

open class QueryMultipleCallback(
    private val cmd: PirOpenTimeMultipleCmd,
    private val config: LockConfigBean,
    private val isQuerySet: Boolean,
    private val bean: BluetoothBean,
    listener: SensitivityListener?,
    private val isSetDefault: Boolean = false
) : MotionCmdCallback(cmd, listener) {
    override fun onReply() {
        config.applyWindows(cmd.timeSegments)
        afterWindows(bean, config, isSetDefault, isQuerySet, listener)
    }
}

class SetOpenModeCallback(cmd: PirOpenTimeCmd, config: LockConfigBean, isSetDefault: Boolean, bean: BluetoothBean,
                          listener: SensitivityListener?) :
    QueryOpenModeCallback(cmd, config, false, bean, listener, isSetDefault)

class SetMultipleCallback(cmd: PirOpenTimeMultipleCmd, config: LockConfigBean, isSetDefault: Boolean, bean: BluetoothBean,
                          listener: SensitivityListener?) :
    QueryMultipleCallback(cmd, config, false, bean, listener, isSetDefault)

class QueryVideoDurationCallback(
    private val cmd: PirVideoTimeCmd,
    private val config: LockConfigBean,
    listener: SensitivityListener?
) : MotionCmdCallback(cmd, listener) {
    override fun onReply() {
        config.recordDuration = cmd.time
        listener?.onSuccess(config)
    }
}

class SetVideoDurationCallback(
    private val cmd: PirVideoTimeCmd,
    private val config: LockConfigBean,
    private val isSetDefault: Boolean,
    private val bean: BluetoothBean,
    listener: SensitivityListener?
) : MotionCmdCallback(cmd, listener) {
    override fun onReply() {
        config.recordDuration = cmd.time
        // Locks with an IR-cut camera also get the camera's night mode back to automatic.
        if (isSetDefault && bean.isSupportIrcut) {
            MotionDetectUtils.setIrcut(0, config, false, listener)
        } else {
            listener?.onSuccess(config)
        }
    }
}

/** Steps that run once the lock has answered the status query. */
object QueryLockStatusCallback {

    abstract class StatusStep(protected val listener: SensitivityListener?) : QueryLockStatusHelper.LockStatusCallBack {
        override fun onFailure(e: CmdException) {
            listener?.onFailure(e.errorCode, e.errorMessage)
        }
    }

    /** Reads the whole motion setup, starting with the sensitivity. */
    class IQueryLockStatusCallback(private val bean: BluetoothBean, listener: SensitivityListener?) : StatusStep(listener) {
        override fun onSuccess() {
            MotionDetectUtils.sendQueryPirToLock(bean, LockConfigBean(deviceId = bean.uuid), true, listener)
        }
    }

    /** Sets the sensitivity alone. */
    class IPirToLockCallback(private val bean: BluetoothBean, private val sensitivity: Int, listener: SensitivityListener?) :
        StatusStep(listener) {
        override fun onSuccess() {
            MotionDetectUtils.sendPirToLock(bean, sensitivity, LockConfigBean(deviceId = bean.uuid), false, listener)
        }
    }

    /** Restores the defaults, starting with the sensitivity. */
    class IDefaultCallback(private val bean: BluetoothBean, private val config: LockConfigBean, listener: SensitivityListener?) :
        StatusStep(listener) {
        override fun onSuccess() {
            MotionDetectUtils.sendPirToLock(bean, DEFAULT_SENSITIVITY, config, true, listener)
        }
    }
}
