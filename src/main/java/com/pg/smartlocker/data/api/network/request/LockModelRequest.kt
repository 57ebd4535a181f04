package com.pg.smartlocker.data.api.network.request

/** Payload of the new-feature list: the lock models of the account. */
class LockModelRequest(val lockModels: List<String>?)
