package com.pg.smartlocker.data.api.network.bean

/**
 * An access user a lock confirmed (its user, password and admin ids), optionally with the temp key
 * and its extended key as JSON, reported so the server marks it active.
 */
data class ActiveUser(
    val userId: Long,
    val pwdId: Int,
    val adminUserId: Long,
    val tempKey: String? = null,
    val extendTempKey: String? = null
) {
    companion object {
        fun createActiveUser(userId: Long, pwdId: Int, adminUserId: Long, tempKey: String?, extendTempKey: String?) =
            ActiveUser(userId, pwdId, adminUserId, tempKey, extendTempKey)
    }
}
