package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.bean.WeekBean

/** Uploads the data of a shared password (e-key, OAC) so other phones of the account see it. */
class UploadPwdDataRequest(
    val dv: String?,
    val startDate: Long,
    val endDate: Long,
    val name: String?,
    val pwd: String?,
    val pwdId: String?,
    val pwdType: String?,
    val type: String?,
    val startTime: String?,
    val endTime: String?,
    val recurring: Boolean?,
    val omkOpen: Boolean?,
    val week: WeekBean?,
    val tk: String?
) : BaseRequest()
