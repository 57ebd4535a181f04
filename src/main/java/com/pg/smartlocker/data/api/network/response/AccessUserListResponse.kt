/*
 * Holds a parsed list of access-user records and turns it into AccessUser objects tied to a given
 * BluetoothBean, one entry at a time.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.response.AccessUserResponse.Companion.mapResponseToAccessUser
import com.pg.smartlocker.data.bean.BluetoothBean

data class AccessUserListResponse(
    @SerializedName("acuMediumList")
    val accessUserList: List<AccessUserResponse>? = null
): BaseResponseBean() {
    companion object {

        fun AccessUserListResponse.mapToAccessUserList(bluetoothBean: BluetoothBean): List<AccessUser> {
            val list = arrayListOf<AccessUser>()

            accessUserList?.forEach {
                // An entry whose mapping throws is dropped without notice, so the result can be
                // shorter than the response list; a null list gives an empty result.
                try {
                    list.add(it.mapResponseToAccessUser(bluetoothBean))
                } catch (e: Exception) {
                    // ignore it
                }
            }

            return list
        }

    }

}
