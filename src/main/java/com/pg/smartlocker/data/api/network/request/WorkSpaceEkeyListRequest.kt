package com.pg.smartlocker.data.api.network.request

/** Asks for e-keys in a work space. */
class WorkSpaceEkeyListRequest(val id: String?) : BaseRequest()
