/*
 * What the firmware upgrade screens show: the stage (download, install, reboot, completed) and the
 * overall progress in percent.
 */
package com.pg.smartlocker.data.bean

data class FirmwareUpgradeUiState(
    val upgradeUiState: UpgradeUiState,
    val progress: Int
) {
    val isCompleted: Boolean
        get() = upgradeUiState.isCompleted()

    /** The lock took the whole image (a SUOTA upgrade reports COMPLETED at 100); a reboot follows. */
    val isInstalled: Boolean
        get() = upgradeUiState.isCompleted()

    companion object {
        @JvmStatic
        fun create(upgradeUiState: UpgradeUiState, progress: Int) =
            FirmwareUpgradeUiState(upgradeUiState, progress.coerceIn(0, 100))

        /**
         * Overall percent of a multi-package upgrade. Each package has two units (download and
         * install), totalUnits in all; the report says which unit it is in (step, 0-based) and how
         * far that unit is (percent). The result never goes below previousPercent, so a late
         * report cannot move the bar back.
         */
        @JvmStatic
        fun fromFirmwareUpgradeProgress(
            report: FirmwareUpgradeProgress,
            totalUnits: Int,
            previousPercent: Int
        ): FirmwareUpgradeUiState {
            val state = UpgradeUiState.values().firstOrNull { it.type.equals(report.state, ignoreCase = true) }
                ?: UpgradeUiState.DOWNLOAD
            if (state.isCompleted() || totalUnits <= 0) {
                return create(state, if (state.isCompleted()) 100 else previousPercent)
            }
            val percent = (report.step * 100 + report.progress.coerceIn(0, 100)) / totalUnits
            return create(state, maxOf(previousPercent, percent))
        }
    }
}
