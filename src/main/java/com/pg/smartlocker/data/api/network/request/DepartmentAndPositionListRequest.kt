package com.pg.smartlocker.data.api.network.request

/** Asks for the departments and positions of a lock's organisation. */
class DepartmentAndPositionListRequest(val deviceId: String?) : BaseRequest()
