/*
 * What the fingerprint screens of a lock without a screen hand on to each other: the code the
 * server applied for (ApplyingFingerprintCodeResponse.fpCode), the name the user gave, whether
 * several fingerprints are added in a row, and the cloud's answer once one is enrolled.
 */
package com.pg.smartlocker.data.bean

import android.os.Parcelable
import com.pg.smartlocker.data.bean.cmd.SensorResponse
import kotlinx.parcelize.Parcelize

@Parcelize
data class NoScreenFingerprintRequest(
    var fpCode: String? = null,
    var sensorName: String? = null,
    var isMultiSensor: Boolean = false,
    var sensorResponse: SensorResponse? = null
) : Parcelable
