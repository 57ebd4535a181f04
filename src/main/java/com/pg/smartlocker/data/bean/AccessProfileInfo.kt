/*
 * Holds a person's first and optional last name plus an optional upload result, with fullName
 * rebuilt from both names on every read.
 */
package com.pg.smartlocker.data.bean

import com.pg.smartlocker.data.api.network.response.UploadProfileResponse
import com.pg.smartlocker.utils.StringUtils

data class AccessProfileInfo(val firstName: String, val lastName: String? = null, val uploadProfileResponse: UploadProfileResponse? = null) {
    val fullName: String

        get() = StringUtils.getFullName(firstName, lastName)
}
