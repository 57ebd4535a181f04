/*
 * Drives a push message through the app's own screens. A tap on the about screen's icon gives the
 * intent TestActivity is built from, and that screen's push entry sends the message. The test
 * waits for the message in PushMessageDao and checks the single notification posted. It then
 * builds NotificationCenterActivity from that notification's content intent and waits for its list
 * to hold the one message.
 */
package com.pg.smartlocker.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.pg.smartlocker.data.bean.PushMessage;
import com.pg.smartlocker.data.bean.PushType;
import com.pg.smartlocker.data.cache.dao.PushMessageDao;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.ui.activity.push.NotificationCenterActivity;
import com.pg.smartlocker.ui.activity.sys.AboutUsActivity;
import com.pg.smartlocker.ui.activity.test.TestActivity;
import com.pg.standin.cloud.CloudStandIn;
import com.quarinor.smartlock.pro.R;
import com.qw.soul.permission.SoulPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A push message arriving: the test screen's push entry broadcasts a message as the push
 * channel does; it is stored for the signed-in account with its kind and id, posted on the general
 * channel, and the notification opens the notification centre, which lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationReceiverTest {

    @Test
    public void broadcastMessageIsStoredNotifiedAndListed() {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Granting POST_NOTIFICATIONS lets the notification reach NotificationManager, whose
        // shadow lists it below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The notification centre's invitation page asks the cloud.
        CloudStandIn.start();
        SoulPermission.init(RuntimeEnvironment.getApplication());
        // Set before the broadcast, so the message is stored under this account.
        LockerConfig.saveUserEmail("owner@example.com");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        Fixtures.tap(about.findViewById(R.id.activity_about_icon));
        TestActivity test = Robolectric.buildActivity(TestActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();

        Fixtures.tap(test.findViewById(R.id.push_message_text_view));
        // runUntil idles the looper until one new message is counted. Its result is not asserted,
        // so a timeout shows up in the checks that follow.
        Fixtures.runUntil(() -> PushMessageDao.INSTANCE.countNewMessages() == 1);

        PushMessage stored = PushMessageDao.INSTANCE.queryLatestMessage();
        assertEquals("Hello", stored.getTitle());
        // The test push is an invitation (its payload's share token and msgId), kept as one.
        assertEquals(PushType.INVITE, stored.getPushType());
        assertEquals("292", stored.getMessageId());
        NotificationManager manager = (NotificationManager) test.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("notification", posted.get(0).getChannelId());
        assertEquals("Hello", shadowOf(posted.get(0)).getContentTitle().toString());

        // The saved intent names the screen the notification opens. The centre is built from that
        // same intent, so it sees the same extras.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationCenterActivity.class.getName(), open.getComponent().getClassName());
        NotificationCenterActivity centre = Robolectric.buildActivity(NotificationCenterActivity.class, open).setup().get();
        RecyclerView list = centre.findViewById(R.id.recycler_view);
        // The adapter appears only after the list loads, so the looper runs until it exists and
        // counts one item. The assert after it reports the count if runUntil timed out.
        Fixtures.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
