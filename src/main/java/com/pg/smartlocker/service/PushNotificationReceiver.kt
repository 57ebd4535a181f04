/*
 * Receives the push messages that the push channel (com.pingenie.push) broadcasts inside the app:
 * action com.pingenie.push.action.notification.data with a PushNotificationInfo under
 * push_notification_data (TestActivity.broadcastPushNotification sends one the same way). Each is
 * stored as an unread message of the signed-in account in PushMessageDao, which the notification
 * centre lists, and shown as a notification on the general channel SplashScreen creates; tapping
 * it opens the notification centre. Its payload (base-64 JSON) gives its kind and id, as the
 * centre's messages keep them: an order (orderId) is OBM under the order id, an invitation (a share
 * token and msgId, PayLoadInfo) INVITE under msgId (the invitation's sharedMsgId), anything else
 * SYSTEM under the push's message id. Declared in the manifest.
 */
package com.pg.smartlocker.service

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Base64
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.bean.PushMessage
import com.pg.smartlocker.data.bean.PushType
import com.pg.smartlocker.data.cache.dao.PushMessageDao
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.event.RefreshUnReadPushEvent
import com.pg.smartlocker.ui.activity.push.NotificationCenterActivity
import com.pingenie.push.bean.PushNotificationInfo
import com.quarinor.smartlock.pro.R
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.UUID

class PushNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val info = intent.getSerializableExtra(EXTRA_DATA) as? PushNotificationInfo ?: return
        val payload = runCatching { JSONObject(String(Base64.decode(info.payload, Base64.DEFAULT), Charsets.UTF_8)) }.getOrNull()
        val orderId = payload?.optString("orderId").orEmpty()
        val inviteId = payload?.takeIf { it.optString("token").isNotEmpty() }?.optString("msgId").orEmpty()
        val (type, messageId) = when {
            orderId.isNotEmpty() -> PushType.OBM to orderId
            inviteId.isNotEmpty() -> PushType.INVITE to inviteId
            else -> PushType.SYSTEM to info.messageId
        }
        val message = PushMessage(
            id = UUID.randomUUID().toString(),
            messageId = messageId,
            title = info.title,
            content = info.content,
            createTime = info.pushTimestamp?.toLongOrNull() ?: System.currentTimeMillis(),
            pushType = type,
            userEmail = LockerConfig.getUserEmail()
        )
        val pending = goAsync()
        PGApp.dbExecutor.execute {
            PushMessageDao.insertAll(listOf(message))
            EventBus.getDefault().post(RefreshUnReadPushEvent())
            pending.finish()
        }
        showNotification(context, message)
    }

    private fun showNotification(context: Context, message: PushMessage) {
        val open = Intent(context, NotificationCenterActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_app_icon)
            .setContentTitle(message.title)
            .setContentText(message.content)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message.content))
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, message.id.hashCode(), open,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .build()
        NotificationManagerCompat.from(context).notify(message.id.hashCode(), notification)
    }

    companion object {
        const val EXTRA_DATA = "push_notification_data"

        /** The general notification channel (SplashScreen.createGeneralChannel). */
        private const val CHANNEL = "notification"
    }
}
