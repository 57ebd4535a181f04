/*
 * Builds parcelable Invite objects from either a list of server InviteResponse items or a push
 * PayLoadInfo payload. Both mappers rename source fields (sharedMsgId or msgId to messageId,
 * formName or from to inviter, dv to deviceId) and read userEmail from LockerConfig at the time of
 * mapping instead of taking it from the source.
 */
package com.pg.smartlocker.data.bean

import android.os.Parcelable
import com.pg.smartlocker.data.api.network.response.InviteResponse
import com.pg.smartlocker.data.config.LockerConfig
import com.pingenie.push.bean.PayLoadInfo
import kotlinx.parcelize.Parcelize

@Parcelize
data class Invite(
    val deviceId: String,
    val token: String,
    val lockName: String,
    val messageId: String,
    val inviter: String? = null,
    val userEmail: String
): Parcelable {

    companion object {

        @JvmStatic
        fun mapToInviteList(inviteList: List<InviteResponse>?): List<Invite> {
            // A null input list yields an empty list, never null.
            return inviteList?.map { mapToInvite(it) } ?: emptyList()
        }

        private fun mapToInvite(inviteResponse: InviteResponse) = with(inviteResponse) {
            Invite(
                deviceId = deviceId,
                token = token,
                lockName = lockName,
                messageId = sharedMsgId,
                inviter = formName,
                userEmail = LockerConfig.getUserEmail()

            )
        }

        @JvmStatic
        fun PayLoadInfo.mapToInvite() = with(this) {
            Invite(
                deviceId = dv,
                token = token,
                lockName = lockName,
                messageId = msgId,
                inviter = from,
                userEmail = LockerConfig.getUserEmail()
            )
        }


    }
}
