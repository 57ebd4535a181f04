/*
 * Holds one push message for display, built either from parsed push data or from invite responses
 * through the companion mapper. The read state lives in status, where 0 and 1 drive isUnRead and
 * isRead. The alert, jammed-door and low-battery checks classify a message by matching fixed
 * phrases in its title and content. The selection flags sit outside the constructor, so they stay
 * out of the parcel and out of the data-class equals, hashCode and copy.
 */
package com.pg.smartlocker.data.bean

import android.os.Parcelable
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.api.network.response.InviteResponse
import com.pg.smartlocker.data.config.LockerConfig
import java.util.UUID
import kotlinx.parcelize.Parcelize

/**
 * Push Message Entity Class
 * Used for display of push messages
 */
@Parcelize
data class PushMessage @JvmOverloads constructor(
    /** Unique id */
    val id: String,
    /** Message ID */
    val messageId: String? = null,
    /** Message title */
    val title: String? = null,
    /** Message content */
    val content: String? = null,
    /** Status: 0-Unread, 1-Read */
    var status: Int = MessageStatus.UNREAD,
    /** Creation time */
    val createTime: Long,
    /** Message type, system by default */
    val pushType: PushType = PushType.SYSTEM,
    /** Email of the user the message belongs to */
    val userEmail: String,
    val url: String? = null,
    var category: String? = null,
) : Parcelable {
    /** Whether selected (for multi-selection) - not written to the parcel */
    var isSelected: Boolean = false
    /** Whether to display selection box - not written to the parcel */
    var isShowCheckedBox: Boolean = false

    /**
     * Formatted from createTime on every read, so the result is never cached.
     */
    val date: String
        get() = TimeUtils.getTime(createTime)

    /**
     * Determine whether it is an alert type message (alert category or low battery warning)
     */
    fun isAlertMessage(): Boolean {
        // Elvis binds tighter than ||, so a null category counts as false and the low-battery text
        // check still runs; a category of "SecurityAlert" matches because the suffix test ignores
        // case.
        return category?.endsWith("alert", ignoreCase = true) ?: false || isLowBatteryWarning()
    }

    fun isDoorJammedAlert(): Boolean {
        // Matching is a case-sensitive substring search for English and Chinese-script phrases in
        // either title or content; a null field simply contributes false.
        return title?.contains("Door Jammed") ?: false ||
                title?.contains("门磁异常") ?: false ||
                title?.contains("门磁異常") ?: false ||
                title?.contains("Your door is not locked properly") ?: false ||
                title?.contains("门磁状态异常") ?: false ||
                title?.contains("门磁狀態異常") ?: false ||
                content?.contains("Door Jammed") ?: false ||
                content?.contains("门磁异常") ?: false ||
                content?.contains("门磁異常") ?: false ||
                content?.contains("Your door is not locked properly") ?: false ||
                content?.contains("门磁状态异常") ?: false ||
                content?.contains("门磁狀態異常") ?: false
    }

    fun isInvite(): Boolean {
        return pushType == PushType.INVITE
    }

    fun isLowBatteryWarning(): Boolean {
        // Uses the same case-sensitive search as the jammed-door check, but content is tested
        // against more phrases than title, so a message can qualify by its body alone.
        return title?.contains("Low Battery") ?: false ||
                title?.contains("low-battery") ?: false ||
                title?.contains("low Batteries") ?: false ||
                title?.contains("电量低") ?: false ||
                title?.contains("電量低") ?: false ||
                content?.contains("low-battery") ?: false ||
                content?.contains("Low Battery") ?: false ||
                content?.contains("low Batteries") ?: false ||
                content?.contains("电量低") ?: false ||
                content?.contains("電量低") ?: false ||
                content?.contains("Low Battery Warning") ?: false ||
                content?.contains("低电通知") ?: false ||
                content?.contains("低電通知") ?: false ||
                content?.contains("Your Doorkit is running low") ?: false ||
                content?.contains("Your Doorkit's battery is running low") ?: false ||
                content?.contains("重要提醒") ?: false ||
                content?.contains("Warning") ?: false ||
                content?.contains("电池电量低") ?: false ||
                content?.contains("非常重要提醒") ?: false ||
                content?.contains("電池電量低") ?: false ||
                content?.contains("is low") ?: false
        }

    fun isObmOrder(): Boolean {
        return pushType == PushType.OBM
    }

    // Any status other than 0 or 1 makes both isRead and isUnRead false.
    val isRead: Boolean
        get() = status == MessageStatus.READ

    val isUnRead: Boolean
        get() = status == MessageStatus.UNREAD

    /** This message as the rows of a notification list (one body row). */
    fun toNotificationList(): List<Notification> = listOf(Notification.createBody(this))

    override fun toString(): String {
        // Written by hand, so url and category are left out while the two selection flags are
        // included.
        return "PushMessage(id='$id', messageId=$messageId, title=$title, content=$content, status=$status, createTime=$createTime, pushType=$pushType, userEmail='$userEmail', isSelected=$isSelected, isShowCheckedBox=$isShowCheckedBox)"
    }

    companion object {
        /**
         * InviteResponse → PushMessage
         */
        private fun mapInviteResponseToPushMessage(inviteResponse: InviteResponse): PushMessage {
            // Each mapped invite gets a fresh random id, so mapping the same response twice yields
            // messages that are not equal; the owner email is read from LockerConfig at the moment
            // of mapping.
            return PushMessage(
                id = UUID.randomUUID().toString(),
                messageId = inviteResponse.sharedMsgId,
                title = inviteResponse.lockName,
                content = inviteResponse.formName,
                status = MessageStatus.UNREAD,  // Default unread
                createTime = inviteResponse.timeInterval,
                pushType = PushType.INVITE,
                userEmail = LockerConfig.getUserEmail()
            )
        }

        @JvmStatic
        fun mapInviteResponseToPushMessageList(inviteList: List<InviteResponse>?): List<PushMessage> {
            // A null list yields an empty list rather than null, and the output keeps the input
            // order.
            return inviteList?.map { mapInviteResponseToPushMessage(it) } ?: emptyList()
        }
    }
}
