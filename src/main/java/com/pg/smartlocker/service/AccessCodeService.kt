/*
 * Bound by the copy flow's read step (ReadFingerprintActivity): reads the fingerprint templates of
 * a copy task's codes from the original lock over BLE, piece by piece (UploadSensorCmd through
 * BluetoothRepository.uploadSensor, until the lock answers with an empty piece), and keeps each
 * template in the sensor_data table (DES3-encrypted JSON of its pieces) under the fingerprint's
 * number, which the task's copy_access row then names, so the copy step finds it.
 * The LiveData reports 1 when reading starts, 0 with a code each time its status changes
 * (2 reading, back to 1 once read, 3 when the lock refused it), -1 when the lock can't be reached
 * and 2 when every code was read.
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
import com.google.gson.Gson
import com.pg.common.DES3Utils
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.Error
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SensorBean
import com.pg.smartlocker.data.bean.SensorData
import com.pg.smartlocker.data.bean.cmd.SensorDataInfo
import com.pg.smartlocker.data.ble.BluetoothRepository
import com.pg.smartlocker.data.ble.cmd.UploadSensorCmd
import com.pg.smartlocker.data.cache.dao.CopyAccessDao
import com.pg.smartlocker.data.cache.dao.SensorDataDao
import org.koin.java.KoinJavaComponent
import rx.Observable
import java.util.UUID

class AccessCodeService : Service() {

    private val bluetoothRepository: BluetoothRepository by
        KoinJavaComponent.inject(BluetoothRepository::class.java)
    private val binder = AccessCodeBinder()

    @Volatile
    private var destroyed = false

    inner class AccessCodeBinder : Binder() {
        fun getService(): AccessCodeService = this@AccessCodeService
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        destroyed = true
        super.onDestroy()
    }

    fun readAccessCodes(lock: BluetoothBean, codes: List<AccessCode>): LiveData<Data<AccessCode>> {
        val result = MutableLiveData(Data<AccessCode>(1))
        PGApp.executor.execute {
            for (code in codes) {
                if (destroyed) return@execute
                val sensor = code.sensorBean ?: continue
                code.status = AccessCode.STATUS_COPYING
                result.postValue(Data(0, code))
                try {
                    val pieces = readTemplate(lock, sensor)
                    sensor.sensorDataInfoList = pieces
                    saveTemplate(code, sensor, pieces)
                    code.isDownloadSuccess = true
                    code.status = AccessCode.STATUS_WAITING
                    saveStatus(code, null)
                } catch (e: CmdException) {
                    code.status = AccessCode.STATUS_WAITING
                    result.postValue(Data(-1, code, Error(e.errorCode.toString(), e.errorMessage)))
                    return@execute
                } catch (e: Exception) {
                    code.status = AccessCode.STATUS_FAILED
                    saveStatus(code, null)
                }
                result.postValue(Data(0, code))
            }
            result.postValue(Data(2))
        }
        return result
    }

    private fun readTemplate(lock: BluetoothBean, sensor: SensorBean): List<SensorDataInfo> {
        val sensorId = sensor.sensorId.toInt()
        val pieces = ArrayList<SensorDataInfo>()
        while (true) {
            val cmd = bluetoothRepository.uploadSensor(lock, SensorDataInfo(sensorId, pieces.size))
                .awaitCmd() as UploadSensorCmd
            if (cmd.sensorCode.isEmpty()) return pieces
            pieces.add(SensorDataInfo(sensorId, pieces.size, cmd.sensorCode))
        }
    }

    private fun saveTemplate(code: AccessCode, sensor: SensorBean, pieces: List<SensorDataInfo>) {
        val sensorNo = sensor.sensorNo ?: sensor.sensorId
        SensorDataDao.saveSensorData(
            SensorData(UUID.randomUUID().toString(), sensorNo, DES3Utils.encrypt(Gson().toJson(pieces)), System.currentTimeMillis())
        )
        saveStatus(code, sensorNo)
    }

    companion object {
        fun bind(context: Context, connection: ServiceConnection) {
            context.bindService(Intent(context, AccessCodeService::class.java), connection, Context.BIND_AUTO_CREATE)
        }

        /** Writes the code's status (and the template's number, when given) to its copy_access row. */
        fun saveStatus(code: AccessCode, sensorDataId: String?) {
            val row = CopyAccessDao.getCopyAccessList(code.taskId).firstOrNull { it.id == code.id } ?: return
            row.status = code.status
            if (sensorDataId != null) row.sensorDataId = sensorDataId
            CopyAccessDao.saveCopyAccesses(code.bluetoothBean, code.taskId, listOf(row))
        }
    }
}

/** The command's first answer, waited for on this worker thread; a transport failure is thrown as its CmdException. */
internal fun <T> Observable<T>.awaitCmd(): T = try {
    toBlocking().first()
} catch (e: RuntimeException) {
    throw (e.cause as? CmdException) ?: e
}
