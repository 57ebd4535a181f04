/*
 * One user as a lock lists it (AccessUser122Cmd): ids, passcode, credential counts, verification
 * mode and type byte, and the user it is linked to for two-person authentication (-1 for none).
 */
package com.pg.smartlocker.data.access

data class AccessUserCmdRes(
    val pwdId: Int,
    val userId: Long,
    val adminUserId: Long,
    val passcode: String,
    val fpNumber: Int,
    val rfidNumber: Int,
    val multipleVerification: Int,
    val userType: Int,
    val remark: String,
    val associatedUserId: Long,
    val associatedAdminId: Long,
    val multiUserAuthenticationState: Int
)
