/*
 * What a firmware upgrade flow emits (SuotaUpgradeUseCase): the state to show (download, install,
 * and completed once the lock took the image), or a failure with its code.
 */
package com.pg.smartlocker.domain.bean

import com.pg.smartlocker.data.bean.FirmwareUpgradeUiState

sealed class FirmwareUpgradeResult {
    class Progress(val progress: FirmwareUpgradeUiState) : FirmwareUpgradeResult()

    class Failure(val errorCode: Int) : FirmwareUpgradeResult()
}
