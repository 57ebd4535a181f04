package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of the Alexa account linking. */
class BindAlexaResponse : BaseResponseBean()
