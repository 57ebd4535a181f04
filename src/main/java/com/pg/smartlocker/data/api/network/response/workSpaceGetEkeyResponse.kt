/*
 * Wraps a list of WorkSpaceEkeyBean entries and converts them into TempListResponse objects, one
 * per entry and in the same order.
 */
package com.pg.smartlocker.data.api.network.response

class workSpaceGetEkeyResponse(
    val obj: ArrayList<WorkSpaceEkeyBean> = arrayListOf()
) : BaseResponse() {
    fun getTempList(): java.util.ArrayList<TempListResponse> {
        val list = java.util.ArrayList<TempListResponse>()
        obj.forEach {

            var ekeyType: String

            // A null or empty type becomes an empty string, so ekeyType is never null: a null type
            // gives "", and "x" stays "x".
            if (it.type.isNullOrEmpty()) {
                ekeyType = ""
            } else {
                ekeyType = it.type!!
            }

            // tempPwd and token fall back to empty strings, other fields pass through unchanged,
            // and role is passed by name.
            list.add(
                TempListResponse(
                    it.tempPwd ?: ""
                    , it.token ?: ""
                    , ekeyType.toString()
                    , it.firstName
                    , null
                    , it.pwdId
                    , it.startDate
                    , it.endDate
                    , null
                    , null
                    ,role = it.role
                )
            )
        }
        // An empty obj yields an empty list, never null.
        return list
    }
}
