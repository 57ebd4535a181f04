/*
 * Asks a lock's hub to close its BLE channel to the lock, so the phone can connect to the lock
 * directly. Runs on its own coroutine scope; the callbacks run on the main thread. A lock without
 * a hub id fails at once with CODE_NO_HUB.
 */
package com.pg.smartlocker.data.manager

import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.mqtt.HubCommandController
import com.pg.smartlocker.data.source.pgh.HubConnectionCloserCmdDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object HubConnectionCloserManager {
    const val CODE_NO_HUB = -1

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val dataSource by lazy { HubConnectionCloserCmdDataSource(HubCommandController()) }

    @JvmStatic
    @JvmOverloads
    fun closeConnection(
        bean: BluetoothBean,
        onSuccess: () -> Unit = {},
        onFailure: (Int, String?) -> Unit = { _, _ -> }
    ) {
        val hubId = bean.hubId
        if (hubId.isNullOrEmpty()) {
            onFailure(CODE_NO_HUB, "lock ${bean.uuid} has no hub")
            return
        }
        scope.launch {
            when (val result = dataSource.connect(bean.uuid, hubId)) {
                is Result.Success -> onSuccess()
                is Result.Failure -> {
                    LogUtils.logDebug("HubConnectionCloserManager: close failed ${result.message}")
                    onFailure(result.code, result.message)
                }
            }
        }
    }

    @JvmStatic
    fun closeHub(bean: BluetoothBean, onSuccess: () -> Unit, onFailure: (Int, String?) -> Unit) =
        closeConnection(bean, onSuccess, onFailure)

    /** Fire and forget. */
    @JvmStatic
    fun close(bean: BluetoothBean) = closeConnection(bean)
}
