/*
 * Maps a firmware upgrade phase to a tag string and a string resource for display.
 */
package com.pg.smartlocker.data.bean

import androidx.annotation.StringRes

import com.quarinor.smartlock.pro.R

enum class UpgradeUiState(val type: String, @StringRes val resId: Int) {
    DOWNLOAD("downloading", R.string.upgrade_state_downloading),
    INSTALL("install", R.string.upgrade_state_installing),
    REBOOT("reboot", R.string.upgrade_state_rebooting),
    COMPLETED("completed", R.string.upgrade_state_completed);

    fun isCompleted() = this == COMPLETED

    fun isInstall() = this == INSTALL

    fun isReboot() = this == REBOOT

    companion object {
        /**
         * Parses the phase names "install", "reboot", "download" and "final", not the type
         * strings, so toState(COMPLETED.type) throws. Null or any other value throws
         * IllegalArgumentException.
         */
        fun toState(state: String?) = when (state) {
            "install" -> INSTALL
            "reboot" -> REBOOT
            "download" -> DOWNLOAD
            "final" -> COMPLETED
            else -> {
                throw IllegalArgumentException("Unknown state: $state")
            }
        }
    }
}
