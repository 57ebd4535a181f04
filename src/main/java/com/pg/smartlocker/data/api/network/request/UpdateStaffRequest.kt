package com.pg.smartlocker.data.api.network.request

/** Changes a staff member of a work space. */
class UpdateStaffRequest(
    val userId: Long,
    val firstName: String?,
    val lastName: String?,
    val deptNo: String?,
    val jobNo: String?,
    val unlimitedNo: String?,
    val email: String?,
    val unlockingMode: Int
) : BaseRequest() {
    var zone: String? = null
    var phoneNum: String? = null
}
