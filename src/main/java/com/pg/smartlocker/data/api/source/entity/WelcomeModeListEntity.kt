package com.pg.smartlocker.data.api.source.entity

/** A lock's welcome-mode periods as received from the server. */
data class WelcomeModeListEntity(val dataList: List<WelcomeModeEntity>?)
