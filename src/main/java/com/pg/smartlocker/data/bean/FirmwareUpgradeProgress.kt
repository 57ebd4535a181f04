/*
 * A progress report of a cloud-driven firmware upgrade: the stage as the device names it
 * (UpgradeUiState.type: downloading, install, reboot, completed), which unit of the upgrade it is
 * in (step, 0-based; two units per package) and that unit's percent.
 */
package com.pg.smartlocker.data.bean

import com.google.gson.annotations.SerializedName

data class FirmwareUpgradeProgress(
    @SerializedName("state")
    val state: String,
    @SerializedName("step")
    val step: Int = 0,
    @SerializedName("progress")
    val progress: Int = 0
)
