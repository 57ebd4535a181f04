/*
 * Settings of a camera lock kept by the server (and in the lockConfig table): night vision, motion
 * detection (distance, duration, up to four detection periods with begin/end time and week
 * bits), alarm interval, recording, HD, detection audio, peripheral mode and cover alarm.
 * Every value is nullable: a setting the server did not send stays null and is left out when the
 * bean is sent back (UpdateConfigRequest). Parsed by Gson under the field names, the cover alarm
 * under the key UpdateConfigRequest writes it with.
 */
package com.pg.smartlocker.data.bean

import com.google.gson.annotations.SerializedName

class LockConfigBean(
    @SerializedName("deviceId")
    var deviceId: String? = null,
    @SerializedName("nightVisionMode")
    var nightVisionMode: Int? = null,
    @SerializedName("nightVisionSen")
    var nightVisionSen: Int? = null,
    @SerializedName("detectionPeriodWeek")
    var detectionPeriodWeek: Int? = null,
    @SerializedName("detectionPeriodBeginHour")
    var detectionPeriodBeginHour: Int? = null,
    @SerializedName("detectionPeriodBeginMinute")
    var detectionPeriodBeginMinute: Int? = null,
    @SerializedName("detectionPeriodEndHour")
    var detectionPeriodEndHour: Int? = null,
    @SerializedName("detectionPeriodEndMinute")
    var detectionPeriodEndMinute: Int? = null,
    @SerializedName("detectionDistance")
    var detectionDistance: Int? = null,
    @SerializedName("detectionDuration")
    var detectionDuration: Int? = null,
    @SerializedName("alarmInterval")
    var alarmInterval: Int? = null,
    @SerializedName("recordStartOn")
    var recordStartOn: Int? = null,
    @SerializedName("recordDuration")
    var recordDuration: Int? = null,
    @SerializedName("consumeAlarm")
    var consumeAlarm: Int? = null,
    @SerializedName("switchHd")
    var switchHd: Int? = null,
    @SerializedName("detectionPeriodBeginHour1")
    var detectionPeriodBeginHour1: Int? = null,
    @SerializedName("detectionPeriodBeginMinute1")
    var detectionPeriodBeginMinute1: Int? = null,
    @SerializedName("detectionPeriodEndHour1")
    var detectionPeriodEndHour1: Int? = null,
    @SerializedName("detectionPeriodEndMinute1")
    var detectionPeriodEndMinute1: Int? = null,
    @SerializedName("detectionPeriodWeek1")
    var detectionPeriodWeek1: Int? = null,
    @SerializedName("detectionPeriodBeginHour2")
    var detectionPeriodBeginHour2: Int? = null,
    @SerializedName("detectionPeriodBeginMinute2")
    var detectionPeriodBeginMinute2: Int? = null,
    @SerializedName("detectionPeriodEndHour2")
    var detectionPeriodEndHour2: Int? = null,
    @SerializedName("detectionPeriodEndMinute2")
    var detectionPeriodEndMinute2: Int? = null,
    @SerializedName("detectionPeriodWeek2")
    var detectionPeriodWeek2: Int? = null,
    @SerializedName("detectionPeriodBeginHour3")
    var detectionPeriodBeginHour3: Int? = null,
    @SerializedName("detectionPeriodBeginMinute3")
    var detectionPeriodBeginMinute3: Int? = null,
    @SerializedName("detectionPeriodEndHour3")
    var detectionPeriodEndHour3: Int? = null,
    @SerializedName("detectionPeriodEndMinute3")
    var detectionPeriodEndMinute3: Int? = null,
    @SerializedName("detectionPeriodWeek3")
    var detectionPeriodWeek3: Int? = null,
    @SerializedName("detectionAudio")
    var detectionAudio: Int? = null,
    @SerializedName("peripheralMode")
    var peripheralMode: Int? = null,
    @SerializedName("lockCoverAudibleAlert")
    var lockCoverAlarm: Int? = null
)
