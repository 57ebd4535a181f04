package com.pg.smartlocker.data.api.source.entity

import com.google.gson.annotations.SerializedName

/** A lock's power mode as the server stores it (the number is what is sent). */
enum class PowerSavingMode(val value: Int) {
    @SerializedName("0")
    NORMAL(0),

    @SerializedName("1")
    ENERGY_SAVING(1),

    @SerializedName("2")
    WELCOME(2);

    companion object {
        fun fromValue(value: Int): PowerSavingMode = values().firstOrNull { it.value == value } ?: NORMAL
    }
}
