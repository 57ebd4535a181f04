package com.pg.smartlocker.data.api.network.request

/** Adds a staff member of a work space, with department, job and unlock settings. */
class AddStaffRequest(
    val acct: String?,
    val pw: String?,
    val firstName: String?,
    val lastName: String?,
    val deptNo: String?,
    val jobNo: String?,
    val unlimitedNo: String?,
    val userNo: String?,
    val email: String?,
    val unlockingMode: Int,
    val groupId: String?
) : BaseRequest() {
    var zone: String? = null
    var phoneNum: String? = null
}
