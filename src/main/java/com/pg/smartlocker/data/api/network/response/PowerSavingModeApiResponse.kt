package com.pg.smartlocker.data.api.network.response

/** Reply of changing the power-saving mode. */
class PowerSavingModeApiResponse : BaseResponse()
