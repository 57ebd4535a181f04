/*
 * Applies the welcome-mode setting from the installation parameters to a lock and reports the
 * outcome as an InstallationCheckResult. execute first rejects devices without welcome mode, then
 * picks one of two paths: the 8-segment path goes through WelcomeModeRepository, and the
 * single-segment path sends commands through SingleWelcomeModeDataSource and then uploads updated
 * device info. On both paths welcomeModeSwitch chooses between enabling and disabling. Each step
 * returns at the first Failure, so later calls run only after earlier ones succeed.
 */
package com.pg.smartlocker.data.installation.check

import com.pg.smartlocker.data.api.source.UpdateDeviceInfoDataSource
import com.pg.smartlocker.data.bean.AlwaysOpenModeBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.WeekBean
import com.pg.smartlocker.data.bean.obm.OrderWelcomeModeConfigModel
import com.pg.smartlocker.data.bean.welcome.WelcomeModeRequest
import com.pg.smartlocker.data.installation.InstallationCheckResult
import com.pg.smartlocker.data.source.QueryLockStatusCmdDataSource
import com.pg.smartlocker.data.source.SingleWelcomeModeDataSource
import com.pg.smartlocker.domain.repositories.WelcomeModeRepository
import com.pg.smartlocker.utils.extensions.toInstallationCheckResult
import org.koin.java.KoinJavaComponent.inject

/**
 * Holds the caller's switch and optional config, which decide whether welcome mode is enabled or
 * disabled and with what window.
 */
class WelcomeModeCheck(
    private val welcomeModeParams: CheckParams.WelcomeModeParams
) : InstallationCheck {

    /**
     * Each dependency is resolved when the check is constructed, because the lazy inject is read
     * through value at once. Koin must already have these definitions registered before a
     * WelcomeModeCheck is created.
     */
    private val queryLockStatusCmdDataSource: QueryLockStatusCmdDataSource =
        inject<QueryLockStatusCmdDataSource>(QueryLockStatusCmdDataSource::class.java).value
    private val welcomeModeDataSource: SingleWelcomeModeDataSource =
        inject<SingleWelcomeModeDataSource>(SingleWelcomeModeDataSource::class.java).value
    private val updateDeviceInfoDataSource: UpdateDeviceInfoDataSource =
        inject<UpdateDeviceInfoDataSource>(UpdateDeviceInfoDataSource::class.java).value

    // 8段式欢迎模式仓库
    private val welcomeModeRepository: WelcomeModeRepository =
        inject<WelcomeModeRepository>(WelcomeModeRepository::class.java).value

    /**
     * A device without welcome mode gets Unsupported, and no lock command is sent. Otherwise
     * isSupport8SegmentWelcomeMode picks the path.
     */
    override suspend fun execute(bluetoothBean: BluetoothBean): InstallationCheckResult {
        // 检查是否支持欢迎模式
        if (!bluetoothBean.isSupportWelcomeMode) {
            return InstallationCheckResult.Unsupported("The device does not support welcome mode")
        }

        // 根据设备是否支持8段式欢迎模式选择处理路径
        return if (bluetoothBean.isSupport8SegmentWelcomeMode) {
            // 8段式欢迎模式处理
            handle8SegmentWelcomeMode(bluetoothBean)
        } else {
            // 向后兼容：旧版单段欢迎模式处理
            handleLegacyWelcomeMode(bluetoothBean)
        }
    }

    // 8段式欢迎模式处理
    private suspend fun handle8SegmentWelcomeMode(bluetoothBean: BluetoothBean): InstallationCheckResult {
        // Enabling needs welcomeModeConfig. A null config returns Failure with code 20016 before
        // the repository is touched, while disabling never reads the config.
        return if (welcomeModeParams.welcomeModeSwitch) {
            // 开启8段式欢迎模式
            val welcomeModeConfig = welcomeModeParams.welcomeModeConfig
                ?: return InstallationCheckResult.Failure(
                    20016,
                    "The welcome mode config is null"
                )

            enableWelcomeMode8Segment(bluetoothBean, welcomeModeConfig)
        } else {
            // 关闭8段式欢迎模式
            disableWelcomeMode8Segment(bluetoothBean)
        }
    }

    // 向后兼容：旧版单段欢迎模式处理
    private suspend fun handleLegacyWelcomeMode(bluetoothBean: BluetoothBean): InstallationCheckResult {
        // 获取锁状态
        val statusResult = queryLockStatusCmdDataSource.queryLockStatus(bluetoothBean)

        // The status query only gates the legacy path. A failure is converted and returned, and
        // the status data itself is never used afterwards.
        when (statusResult) {
            is Result.Success<*> -> statusResult.data
            is Result.Failure -> return statusResult.toInstallationCheckResult()
        }

        // 根据参数设置欢迎模式
        return if (welcomeModeParams.welcomeModeSwitch) {
            val welcomeModeConfig = welcomeModeParams.welcomeModeConfig
                ?: return InstallationCheckResult.Failure(
                    20016,
                    "The welcome mode config is null"
                )

            enableWelcomeModeLegacy(bluetoothBean, welcomeModeConfig)
        } else {
            disableWelcomeModeLegacy(bluetoothBean)
        }
    }

    // 8段式欢迎模式启用
    private suspend fun enableWelcomeMode8Segment(
        bluetoothBean: BluetoothBean,
        welcomeModeConfig: OrderWelcomeModeConfigModel
    ): InstallationCheckResult {
        // The whole config is turned into one request and saved in a single repository call, with
        // no separate status or time steps.
        val request = WelcomeModeRequest.fromOrderWelcomeModeConfigModel(
            bluetoothBean,
            welcomeModeConfig
        )

        val result = welcomeModeRepository.saveWelcomeMode(bluetoothBean, request)
        return when (result) {
            is Result.Success -> InstallationCheckResult.Success
            is Result.Failure -> result.toInstallationCheckResult()
        }
    }

    // 向后兼容：旧版单段欢迎模式启用
    private suspend fun enableWelcomeModeLegacy(
        bluetoothBean: BluetoothBean,
        welcomeModeConfig: OrderWelcomeModeConfigModel
    ): InstallationCheckResult {
        // 设置欢迎模式开关
        if (bluetoothBean.isWelcomeModeStatus) {
            // The on/off flag is written only when bluetoothBean.isWelcomeModeStatus is true.
            // Otherwise the flow goes straight to setting the time window.
            val welcomeModeStatusResult = welcomeModeDataSource.setWelcomeModeStatus(
                bluetoothBean,
                welcomeModeConfig.welcomeModeFlag
            )
            // This failure copies code and message directly instead of going through
            // toInstallationCheckResult.
            when (welcomeModeStatusResult) {
                is Result.Success -> {
                    welcomeModeStatusResult.data
                }
                is Result.Failure -> return InstallationCheckResult.Failure(
                    welcomeModeStatusResult.code,
                    welcomeModeStatusResult.message
                )
            }
        }

        // 设置欢迎模式时间周期
        val weekBean = WeekBean(welcomeModeConfig.period)
        // The time window is always sent on the legacy enable path. The WeekBean built from
        // config.period is reused below, so the saved device info matches what the lock was given.
        val changeTimeResult = welcomeModeDataSource.setWelcomeModeTime(
            bluetoothBean,
            weekBean,
            welcomeModeConfig.fromTime,
            welcomeModeConfig.toTime
        )
        return when (changeTimeResult) {
            is Result.Success -> {
                changeTimeResult.data

                // 创建更新了欢迎模式时间属性的btBean
                val updatedBluetoothBean = createUpdatedBluetoothBean(bluetoothBean, weekBean, welcomeModeConfig)

                // Device info is uploaded only after the lock accepted the time window, and its
                // result decides the final outcome.
                val updateDeviceInfoResult = updateDeviceInfoDataSource.updateDeviceInfo(updatedBluetoothBean)
                when (updateDeviceInfoResult) {
                    is Result.Success -> {
                        updateDeviceInfoResult.data
                        InstallationCheckResult.Success
                    }
                    is Result.Failure -> updateDeviceInfoResult.toInstallationCheckResult()
                }
            }
            is Result.Failure -> InstallationCheckResult.Failure(
                changeTimeResult.code,
                changeTimeResult.message
            )
        }
    }

    // 8段式欢迎模式禁用
    private suspend fun disableWelcomeMode8Segment(bluetoothBean: BluetoothBean): InstallationCheckResult {
        // Disabling reads the existing modes and deletes all of them by id in one call. For
        // example, modes with ids 1 and 3 lead to deleteWelcomeModes with [1, 3].
        val modesResult = welcomeModeRepository.getWelcomeModes(bluetoothBean)
        return when (modesResult) {
            is Result.Success -> {
                if (modesResult.data.isEmpty()) {
                    // An empty list counts as already off, so no delete call is made.
                    InstallationCheckResult.Success  // 已经关闭
                } else {
                    val deleteResult = welcomeModeRepository.deleteWelcomeModes(
                        bluetoothBean,
                        modesResult.data.map { it.id }
                    )
                    when (deleteResult) {
                        is Result.Success -> InstallationCheckResult.Success
                        is Result.Failure -> deleteResult.toInstallationCheckResult()
                    }
                }
            }
            is Result.Failure -> modesResult.toInstallationCheckResult()
        }
    }

    // 向后兼容：旧版单段欢迎模式禁用
    private suspend fun disableWelcomeModeLegacy(bluetoothBean: BluetoothBean): InstallationCheckResult {
        // A single command turns the legacy mode off, with no read beforehand.
        val disableWelcomeModeResult = welcomeModeDataSource.disableWelcomeMode(bluetoothBean)
        return when (disableWelcomeModeResult) {
            is Result.Success -> {
                disableWelcomeModeResult.data
                InstallationCheckResult.Success
            }
            is Result.Failure -> disableWelcomeModeResult.toInstallationCheckResult()
        }
    }

    private fun createUpdatedBluetoothBean(
        bluetoothBean: BluetoothBean,
        weekBean: WeekBean,
        welcomeModeConfig: OrderWelcomeModeConfigModel
    ): BluetoothBean {
        // The new window is written to the object returned by copy(), not assigned to the incoming
        // bean's alwaysBean.
        val updatedBluetoothBean = bluetoothBean.copy()
        // The AlwaysOpenModeBean is built from the same weekBean, fromTime and toTime that were
        // sent to the lock.
        updatedBluetoothBean.alwaysBean = AlwaysOpenModeBean.create(
            weekBean,
            welcomeModeConfig.fromTime,
            welcomeModeConfig.toTime
        )
        return updatedBluetoothBean
    }
}
