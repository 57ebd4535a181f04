package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of storing a hostage alarm setting. */
class HostageAlarmStorageResponse : BaseResponseBean()
