/*
 * The id texts of codes given as their beans or as ids.
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.common.pwdid.PasswordId
import com.pg.smartlocker.data.bean.FamilyUserBean
import com.pg.smartlocker.data.bean.TempUserBean

object ArrayUtil {
    @JvmStatic
    fun getPasswordIds(codes: List<PasswordId>): List<String> = codes.mapNotNull {
        when (it) {
            is FamilyUserBean -> it.pwdid
            is TempUserBean -> it.pwdid
            else -> it.toString()
        }
    }
}
