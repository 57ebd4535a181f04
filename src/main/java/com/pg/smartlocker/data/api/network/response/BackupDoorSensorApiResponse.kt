package com.pg.smartlocker.data.api.network.response

/** Reply of backing up a door sensor. */
class BackupDoorSensorApiResponse : BaseResponse()
