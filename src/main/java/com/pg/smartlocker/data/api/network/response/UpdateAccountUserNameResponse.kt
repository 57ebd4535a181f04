package com.pg.smartlocker.data.api.network.response

/** Reply of renaming the account holder. */
class UpdateAccountUserNameResponse : BaseResponse()
