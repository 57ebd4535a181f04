package com.pg.smartlocker.data.api.network.response

/** Reply of binding a Matter hub. */
class BindMatterHubResponse : BaseResponse()
