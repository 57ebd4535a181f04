package com.pg.smartlocker.data.api.network.request

/** Lock model whose firmware version is asked for (logged; the model travels in PostBody.mod). */
class CheckLockUpgrade(val mod: String?) : BaseRequest()
