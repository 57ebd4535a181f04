/*
 * Reply with no fields beyond those inherited from BaseResponseBean.
 */
package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

class GroupSettingResponse : BaseResponseBean()
