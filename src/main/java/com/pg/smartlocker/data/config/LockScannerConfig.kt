/*
 * Remote switches for the lock scanner page (scanning a lock's code instead of picking it from the
 * device list). The rollout compares this install's fixed random number from 0 to 100 with a
 * remote percentage, like the scan-unlock rollout in LockerConfig.
 */
package com.pg.smartlocker.data.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.quarinor.smartlock.pro.R

private fun remoteLong(key: String): Long {
    val remoteConfig = FirebaseRemoteConfig.getInstance()
    remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    return remoteConfig.getLong(key)
}

/** Any positive remote value turns the scanner page on. */
fun isScannerEnabled(): Boolean = remoteLong("lock_scanner_enabled") > 0

/** This install falls inside the remote rollout percentage of the scanner page. */
fun isScanAllowedByRate(): Boolean = LockerConfig.getScanUnlockRandomValue() <= remoteLong("lock_scanner_rate")

/** The scanner page is shown: it is switched on and this install is inside the rollout. */
fun useScannerPage(): Boolean = isScannerEnabled() && isScanAllowedByRate()
