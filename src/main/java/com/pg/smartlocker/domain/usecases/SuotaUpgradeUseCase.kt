/*
 * Upgrades a lock's BLE firmware over SUOTA: downloads the image from downloadUrl into the cache
 * (DOWNLOAD progress), then sends it to the device with SuotaClient (INSTALL progress). The lock
 * taking the image is emitted as COMPLETED at 100; an HTTP error or a SUOTA failure as Failure
 * with its code. Runs on the IO dispatcher.
 */
package com.pg.smartlocker.domain.usecases

import com.clj.fastble.data.BleDevice
import com.nuckly.suota.SuotaFile
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.common.suota.SuotaClient
import com.pg.smartlocker.common.suota.SuotaUpgradeResult
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.FirmwareUpgradeUiState
import com.pg.smartlocker.data.bean.UpgradeUiState
import com.pg.smartlocker.domain.bean.FirmwareUpgradeResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

class SuotaUpgradeUseCase(private val httpClient: OkHttpClient = OkHttpClient()) {

    fun upgrade(
        suotaClient: SuotaClient,
        bleDevice: BleDevice,
        bluetoothBean: BluetoothBean,
        serviceBleVersion: String,
        downloadUrl: String
    ): Flow<FirmwareUpgradeResult> = flow {
        val image = File(PGApp.getContext().cacheDir, "suota_${bluetoothBean.uuid}_$serviceBleVersion.img")
        if (!download(downloadUrl, image)) return@flow
        suotaClient.startUpgrade(bleDevice, SuotaFile(image)).collect { result ->
            when (result) {
                is SuotaUpgradeResult.Progress -> emit(progress(UpgradeUiState.INSTALL, result.progress))
                is SuotaUpgradeResult.Success -> emit(progress(UpgradeUiState.COMPLETED, 100))
                is SuotaUpgradeResult.Failure -> emit(FirmwareUpgradeResult.Failure(result.errorCode))
            }
        }
    }.flowOn(Dispatchers.IO)

    /** Writes the image to file, reporting whole percents; false (after a Failure) on an HTTP error. */
    private suspend fun FlowCollector<FirmwareUpgradeResult>.download(url: String, file: File): Boolean {
        httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) {
                emit(FirmwareUpgradeResult.Failure(response.code))
                return false
            }
            val total = body.contentLength()
            var done = 0L
            var reported = -1
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        val percent = if (total > 0) (done * 100 / total).toInt() else 0
                        if (percent != reported) {
                            reported = percent
                            emit(progress(UpgradeUiState.DOWNLOAD, percent))
                        }
                    }
                }
            }
        }
        return true
    }

    private fun progress(state: UpgradeUiState, percent: Int) =
        FirmwareUpgradeResult.Progress(FirmwareUpgradeUiState.create(state, percent))
}
