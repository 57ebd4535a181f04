package com.pg.smartlocker.data.api.network.request

/** Asks for the department tree below a department. */
class GetDepTreesRequest(val id: String?) : BaseRequest()
