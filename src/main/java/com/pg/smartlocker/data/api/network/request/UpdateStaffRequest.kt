package com.pg.smartlocker.data.api.network.request

/** Changes a staff member of a work space. */
class UpdateStaffRequest(
    val userId: Any?,
    val firstName: String?,
    val lastName: String?,
    val deptNo: Any?,
    val jobNo: Any?,
    val unlimitedNo: Any?,
    val email: String?,
    val unlockingMode: Any?
) : BaseRequest() {
    var zone: String? = null
    var phoneNum: String? = null
}
