package com.pg.smartlocker.data.api.network.request

/** Asks for the staff of a department. */
class StaffListRequest : BaseRequest() {
    var departmentNo: String? = null
}
