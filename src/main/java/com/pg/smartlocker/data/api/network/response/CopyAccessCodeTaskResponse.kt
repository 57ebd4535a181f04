package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of creating or retrying a remote copy task: the id of the task on the server. */
class CopyAccessCodeTaskResponse : BaseResponseBean() {
    var taskId: String? = null
}
