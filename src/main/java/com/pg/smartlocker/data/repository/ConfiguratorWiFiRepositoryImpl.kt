/*
 * Configures a lock's network link (WiFi or LTE) by first refreshing its lock state, then fetching
 * the heartbeat interval and MQTT server settings for it, and passing those to the configurator
 * data source. WiFi setup and status queries return flows of configurator responses, and emit a
 * single set-failure response when the server settings can't be fetched. LTE setup returns a
 * Result and, on success, stores the new client id, uploads the device info, saves the locker
 * locally and subscribes it to notifications once. Every public path calls
 * fetchHeartBeatTimeAndServerConfigs after the lock state refresh.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.common.DateTimeUtils
import com.pg.smartlocker.data.api.network.request.NotificationChannelOperate
import com.pg.smartlocker.data.api.network.response.HeartbeatTimeApiResponse
import com.pg.smartlocker.data.api.source.FetchHeartBeatTimeDataSource
import com.pg.smartlocker.data.api.source.UpdateDeviceInfoDataSource
import com.pg.smartlocker.data.bean.BackupLockBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.config.PgConfig
import com.pg.smartlocker.data.source.ConfiguratorWiFiDataSource
import com.pg.smartlocker.data.source.LockStateDataSource
import com.pg.smartlocker.data.source.model.ConfiguratorWiFiResponse
import com.pg.smartlocker.domain.repositories.ConfiguratorWiFiRepository
import com.pg.smartlocker.domain.repositories.NotificationRepository
import com.pg.smartlocker.utils.extensions.normalizeHost

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ConfiguratorWiFiRepositoryImpl(
    private val lockStateDataSource: LockStateDataSource,
    private val fetchHeartBeatTimeDataSource: FetchHeartBeatTimeDataSource,
    private val configuratorWiFiDataSource: ConfiguratorWiFiDataSource,
    private val updateDeviceInfoDataSource: UpdateDeviceInfoDataSource,
    private val notificationRepository: NotificationRepository
) : ConfiguratorWiFiRepository {

    /**
     * The flow is cold, so nothing runs until a collector subscribes. Each configurator response
     * is forwarded in the order the data source emits it.
     */
    override suspend fun configuratorWiFi(
        bluetoothBean: BluetoothBean,
        ssidHex: String,
        password: String
    ): Flow<ConfiguratorWiFiResponse> = flow {
        // 更新锁状态
        lockStateDataSource.refreshLockState(bluetoothBean, true)

        // 获取心跳时间
        fetchHeartBeatTimeAndServerConfigs(bluetoothBean)?.let {
            // The Triple order is fixed by fetchHeartBeatTimeAndServerConfigs: heartbeat minutes,
            // then host, then port.
            val heartBeatTime = it.first
            val host = it.second
            val port = it.third

            // 发送 WiFi 配置命令
            val results =
                configuratorWiFiDataSource.configuratorWiFi(
                    bluetoothBean, ssidHex, password, heartBeatTime, host, port
                )
            results.collect { response -> emit(response) }
        } ?: run { emit(ConfiguratorWiFiResponse.createSetFailureResponse()) }
    }

    override suspend fun configLte(bluetoothBean: BluetoothBean): Result<String> {
        // 更新锁状态
        lockStateDataSource.refreshLockState(bluetoothBean, true)

        // 获取心跳时间
        fetchHeartBeatTimeAndServerConfigs(bluetoothBean)?.let {
            val heartBeatTime = it.first
            val host = it.second
            val port = it.third

            val configLteResponse = configuratorWiFiDataSource.configLte(
                bluetoothBean, heartBeatTime, host, port
            )
            // A successful response with an empty clientId still counts as failure, because later
            // steps need the id.
            return if (configLteResponse.isSuccessful && configLteResponse.clientId.isNotEmpty()) {
                // The id is set on the bean before the backup bean is built from it, so the upload
                // below carries the new clientId.
                bluetoothBean.clientId = configLteResponse.clientId

                // 更新服务器设备信息
                val backupLockBean = BackupLockBean.getBackupLockBean(bluetoothBean)
                    ?: return Result.Failure(20001, "backupLockBean is null")

                // 更新后台
                val updateResult =
                    updateDeviceInfoDataSource.updateDeviceInfo(LockerConfig.getUserEmail(), backupLockBean)
                // Returning here skips the local save and the notification subscription, leaving
                // the clientId set only on the in-memory bean.
                if (updateResult is Result.Failure) {
                    return Result.Failure(updateResult.code, updateResult.message)
                }

                LockerManager.getInstance().updateLocker(bluetoothBean)

                LockerManager.getInstance().saveLocker(bluetoothBean)

                // The subscriber flag keeps the add-channel operation from being sent again for
                // the same uuid on later LTE setups. The flag is only set after updateChannels
                // returns.
                if (LockerConfig.isNotNotificationSubscriber(bluetoothBean.uuid)) {
                    notificationRepository.updateChannels(
                        listOf(
                            NotificationChannelOperate.createAddOperate(
                                bluetoothBean.uuid,
                                true
                            )
                        )
                    )
                    LockerConfig.setNotificationSubscriber(bluetoothBean.uuid, true)
                }
                Result.Success(configLteResponse.clientId)
            } else {
                // The same code, 20001, is used for every local failure here. Only a failure from
                // the device info update passes through the server's own code and message.
                Result.Failure(20001, "configLte fail")
            }
        } ?: run { return Result.Failure(20001, "fetchHeartBeatTimeAndServerConfigs fail") }
    }

    /**
     * Unlike configuratorWiFi, this flow runs upstream on Dispatchers.IO. The data source's flow
     * is passed through whole via emitAll.
     */
    override suspend fun queryWiFiConnectionStatus(
        bluetoothBean: BluetoothBean,
        ssidHex: String,
        password: String
    ): Flow<ConfiguratorWiFiResponse> = flow {
        // 更新锁状态
        lockStateDataSource.refreshLockState(bluetoothBean, true)

        // 获取心跳时间
        fetchHeartBeatTimeAndServerConfigs(bluetoothBean)?.let {
            val heartBeatTime = it.first
            val host = it.second
            val port = it.third

            val results =
                configuratorWiFiDataSource.queryWiFiConnectionStatus(
                    bluetoothBean, ssidHex, password, heartBeatTime, host, port
                )
            emitAll(results)
        } ?: run { emit(ConfiguratorWiFiResponse.createSetFailureResponse()) }
    }.flowOn(Dispatchers.IO)

    /**
     * Returns null on any fetch failure, and callers map null to their own failure result. The
     * lock model name, not the raw lockType, is sent with the uuid.
     */
    suspend fun fetchHeartBeatTimeAndServerConfigs(bluetoothBean: BluetoothBean): Triple<Int, String, Int>? {
        val result = fetchHeartBeatTimeDataSource.fetch(
            uuid = bluetoothBean.uuid,
            lockType = BluetoothBean.getLockModelName(bluetoothBean.lockType)
        )
        when (result) {
            is Result.Success -> {
                val response = result.data
                // The server gives the heartbeat time in milliseconds, while the configurator
                // commands take minutes.
                val heartBeatTime = DateTimeUtils.millisToMinutes(response.time)
                val host = resolveMqttHost(response)
                val port = resolveMqttPort(response)
                return Triple(heartBeatTime, host, port)
            }

            is Result.Failure -> {
                return null
            }
        }
    }

    fun resolveMqttPort(heartBeatTimeResponse: HeartbeatTimeApiResponse): Int {
        // Server-supplied MQTT settings win. When mqttConfigs is absent, the locally configured
        // port is used.
        return heartBeatTimeResponse.mqttConfigs?.port ?: PgConfig.getMqttPort()
    }

    fun resolveMqttHost(heartBeatTimeResponse: HeartbeatTimeApiResponse): String {
        // Only the fallback host goes through normalizeHost. A host sent by the server is used
        // exactly as received.
        return heartBeatTimeResponse.mqttConfigs?.host ?: PgConfig.getMqttHost().normalizeHost()
    }
}
