/*
 * Stores and reloads lists of TestEnergySavingWelcomeModeRequest as JSON through SpUtils, one list
 * per mode key and per device-and-user pair. Energy-saving schedules and welcome modes share the
 * same load and save helpers and differ only in the key string, so a list saved under one key is
 * read back only through that same key.
 */
package com.pg.smartlocker.ui.activity.test.cache

import com.google.gson.GsonBuilder
import com.pg.common.gson.toJson
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.utils.SpUtils

object CmdPreferences {
    fun getEnergySavingScheduleList(deviceId: String): List<TestEnergySavingWelcomeModeRequest> {
        val key = "key_energy_saving_schedule_mode"
        return loadModeList(key, deviceId)
    }

    fun loadModeList(key: String, deviceId: String): List<TestEnergySavingWelcomeModeRequest> {
        // A null lookup makes the `!!` throw, so callers need a list saved earlier for the same
        // key, device and user.
        val json = SpUtils.getString(key, buildPreferenceKey(deviceId), null)
        // The anonymous TypeToken keeps the List element type at runtime, so Gson builds
        // TestEnergySavingWelcomeModeRequest objects rather than untyped maps.
        return GsonBuilder().create()
            .fromJson<List<TestEnergySavingWelcomeModeRequest>>(json!!, object : com.google.gson.reflect.TypeToken<List<TestEnergySavingWelcomeModeRequest>>() {}.type)
    }

    fun buildPreferenceKey(deviceId: String): String {
        // Device "D1" gives "D1_" followed by the current LockerConfig.getUserEmail(), so another
        // signed-in user reads and writes a separate entry.
        return "${deviceId}_${LockerConfig.getUserEmail()}"
    }

    fun getWelcomeModeList(deviceId: String): List<TestEnergySavingWelcomeModeRequest> {
        val key = "key_welcome_mode"
        return loadModeList(key, deviceId)
    }

    fun saveEnergySavingScheduleList(deviceId: String, energySavingSchedule: List<TestEnergySavingWelcomeModeRequest>) {
        val key = "key_energy_saving_schedule_mode"
        saveModeList(key, deviceId, energySavingSchedule)
    }

    fun saveModeList(key: String, deviceId: String, modeList: List<TestEnergySavingWelcomeModeRequest>) {
        // Replaces the whole stored list for this key and device; nothing is merged with what was
        // there.
        SpUtils.putString(key, buildPreferenceKey(deviceId), modeList.toJson())
    }

    fun saveWelcomeModeList(deviceId: String, welcomeModeList: List<TestEnergySavingWelcomeModeRequest>) {
        val key = "key_welcome_mode"
        saveModeList(key, deviceId, welcomeModeList)
    }
}
