/*
 * One user's detail as a lock reports it (AccessUserDetail118Cmd); times are the lock's ten-digit
 * text.
 */
package com.pg.smartlocker.data.access

data class AccessUserDetailCmdRes(
    val userType: Int,
    val pwdId: Int,
    val userId: Long,
    val adminUserId: Long,
    val startTime: String,
    val endTime: String,
    val cycleDays: Int,
    val fpNumber: Int,
    val rfidNumber: Int,
    val faceIdNumber: Int,
    val multipleVerification: Int,
    val passcode: String
)
