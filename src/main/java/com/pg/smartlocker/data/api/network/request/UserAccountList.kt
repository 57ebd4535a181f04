package com.pg.smartlocker.data.api.network.request

/** Decrypted sensor list of FingerPrintResponseBean. */
class UserAccountList(val usrarr: List<UserAccount>?)
