/*
 * Bound by the copy flow's last step (CopyAccessCodeActivity): writes a copy task's codes into the
 * imitative lock over BLE, one after the other, each into the slot of the code it replaces there
 * (its target: targetId is that code's row on the phone) when it has one. Passcodes go out as access codes (BluetoothRepository.setAccessCode: recurring guests with
 * their weekdays and daily times, other guests and one-time codes with their validity window,
 * family members without one); fingerprints as the template pieces read from the original lock
 * (DownloadSensorCmd); the host row is skipped, as the imitative lock keeps its own master code.
 * Each status is kept in the task's copy_access row, and the task's end state (failed when the lock
 * refused a code, else success) in its task row.
 * The LiveData reports 1 when copying starts, 0 with a code each time its status changes
 * (2 copying, 4 copied, 3 failed, 5 skipped), -1 when the lock can't be reached or refused a code
 * (at the end) and 2 when every code is in.
 */
package com.pg.smartlocker.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.Error
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.data.bean.cmd.AccessCodeInfo
import com.pg.smartlocker.data.ble.BluetoothRepository
import com.pg.smartlocker.data.cache.dao.FamilyUserDao
import com.pg.smartlocker.data.cache.dao.OneTimePwdDao
import com.pg.smartlocker.data.cache.dao.TaskDao
import com.pg.smartlocker.data.cache.dao.TempUserDao
import org.koin.java.KoinJavaComponent

class CopyAccessCodeService : Service() {

    private val bluetoothRepository: BluetoothRepository by
        KoinJavaComponent.inject(BluetoothRepository::class.java)
    private val binder = ForkAccessCodeBinder()

    @Volatile
    private var destroyed = false

    inner class ForkAccessCodeBinder : Binder() {
        fun getService(): CopyAccessCodeService = this@CopyAccessCodeService
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        destroyed = true
        super.onDestroy()
    }

    fun copyAccessCodes(lock: BluetoothBean, codes: List<AccessCode>): LiveData<Data<AccessCode>> {
        val result = MutableLiveData(Data<AccessCode>(1))
        PGApp.executor.execute {
            for (code in codes) {
                if (destroyed) return@execute
                if (code.type == AccessCode.TYPE_HOST) {
                    code.status = AccessCode.STATUS_SKIPPED
                } else {
                    code.status = AccessCode.STATUS_COPYING
                    result.postValue(Data(0, code))
                    try {
                        code.status = if (copy(lock, code)) AccessCode.STATUS_COPIED else AccessCode.STATUS_FAILED
                    } catch (e: CmdException) {
                        code.status = AccessCode.STATUS_WAITING
                        result.postValue(Data(-1, code, Error(e.errorCode.toString(), e.errorMessage)))
                        return@execute
                    } catch (e: Exception) {
                        code.status = AccessCode.STATUS_FAILED
                    }
                }
                AccessCodeService.saveStatus(code, null)
                result.postValue(Data(0, code))
            }
            // a code the lock refused sends the screen to the per-code results instead of success
            val failed = codes.any { it.status == AccessCode.STATUS_FAILED }
            TaskDao.getTasks().firstOrNull { it.id == codes.firstOrNull()?.taskId }?.let {
                it.status = if (failed) Task.TaskStatus.FAILED else Task.TaskStatus.SUCCESS
                TaskDao.saveAll(listOf(it))
            }
            result.postValue(if (failed) Data(-1) else Data(2))
        }
        return result
    }

    /** False when the code has nothing the lock could store. */
    private fun copy(lock: BluetoothBean, code: AccessCode): Boolean {
        val sensor = code.sensorBean
        if (sensor != null) {
            val pieces = sensor.sensorDataInfoList
            if (pieces.isNullOrEmpty()) return false
            for (piece in pieces) {
                // a replaced fingerprint's sensor is the target's own (AccessCodeMapper)
                val sensorId = code.targetId?.let { sensor.sensorId?.toIntOrNull() } ?: piece.sensorId
                bluetoothRepository.downloadSensor(lock, sensorId, piece.sequence, piece.sensorCode).awaitCmd()
            }
            return true
        }
        val info = accessCodeInfo(code) ?: return false
        bluetoothRepository.setAccessCode(lock, info).awaitCmd()
        return true
    }

    private fun accessCodeInfo(code: AccessCode): AccessCodeInfo? {
        code.tempUserBean?.let {
            val tz = it.timeZone
            val start = it.beginDate?.toLongOrNull()?.let { t -> TimeUtils.getNum10StringByLong(t, tz) }
            val end = it.endDate?.toLongOrNull()?.let { t -> TimeUtils.getNum10StringByLong(t, tz) }
            val pwdId = slotOf(code, it.pwdid)
            return if (it.isRecurring) {
                AccessCodeInfo(RECURRING, it.password, pwdId, it.weekBean, start?.substring(6), end?.substring(6), code.userName)
            } else {
                AccessCodeInfo(GUEST, it.password, pwdId, null, start, end, code.userName)
            }
        }
        code.oneTimePwdBean?.let {
            val tz = it.timeZone
            val start = it.beginDate?.toLongOrNull()?.let { t -> TimeUtils.getNum10StringByLong(t, tz) }
            val end = it.endDate?.toLongOrNull()?.let { t -> TimeUtils.getNum10StringByLong(t, tz) }
            return AccessCodeInfo(GUEST, it.password, slotOf(code, it.pwdid), null, start, end, code.userName)
        }
        code.familyUserBean?.let {
            return AccessCodeInfo(GUEST, it.password, slotOf(code, it.pwdid), userName = code.userName)
        }
        return null
    }

    /** The lock slot of the code's target (the code it replaces, by its row), else its own slot. */
    private fun slotOf(code: AccessCode, own: String?): String? {
        val target = code.targetId ?: return own
        return when {
            code.targetType == AccessCode.TYPE_FAMILY -> FamilyUserDao.getInstance().getFamilyUserById(target)?.pwdid
            code.targetType == AccessCode.TYPE_ONE_TIME -> OneTimePwdDao.getInstance().getOneTimePwdById(target)?.pwdid
            AccessCode.isGuestType(code.targetType) -> TempUserDao.getInstance().getTempUserById(target)?.pwdid
            else -> null
        } ?: own
    }

    companion object {
        /** BluetoothRepository.setAccessCode's access types: 3 recurring, any other a guest code. */
        private const val RECURRING = 3
        private const val GUEST = 1

        fun bind(context: Context, connection: ServiceConnection) {
            context.bindService(Intent(context, CopyAccessCodeService::class.java), connection, Context.BIND_AUTO_CREATE)
        }
    }
}
