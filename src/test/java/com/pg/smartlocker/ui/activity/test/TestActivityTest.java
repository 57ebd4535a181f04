/*
 * Reaches TestActivity two ways: from AboutUsActivity's icon with the app marked debuggable, and
 * directly with a lock in its intent. The first counts new messages in PushMessageDao against
 * PushType.values(). The second waits on the view model's client-id LiveData until it equals the
 * lock's device id.
 */
package com.pg.smartlocker.ui.activity.test;

import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.PushType;
import com.pg.smartlocker.data.cache.dao.PushMessageDao;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.sys.AboutUsActivity;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.pg.smartlocker.testing.Fixtures;

/**
 * Developer/test: in a debuggable build a tap on the about screen's icon opens the test
 * screen, whose push entry stores one unread test message of each type for the signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void debugBuildOpensTestScreenThatStoresTestMessages() {
        // Sets FLAG_DEBUGGABLE on the running application's info before AboutUsActivity is built,
        // so the screen sees a debuggable app.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // The test messages are stored for the signed-in account, so an email is saved before the
        // screens open.
        LockerConfig.saveUserEmail("owner@example.com");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        Fixtures.tap(about.findViewById(R.id.activity_about_icon));
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), next.getComponent().getClassName());

        TestActivity test = Robolectric.buildActivity(TestActivity.class, next).setup().get();
        Fixtures.tap(test.findViewById(R.id.push_text_view));

        // The expected count is the number of PushType constants, one unread message per type;
        // adding a type raises it too.
        assertEquals(PushType.values().length, PushMessageDao.INSTANCE.countNewMessages());
    }

    /** The lock settings' test screen: its client-id entry (169) reads the client id of the lock in range. */
    @Test
    public void clientIdEntryReadsTheLocksClientId() {
        // Pairs the lock and puts it in range; ownersLock turns it into the BluetoothBean passed
        // as EXTRA_BLUETOOTH.
        CloudStandIn.start();
        StandInLock door = pairedLock("3E").inRange();
        TestActivity test = Robolectric.buildActivity(TestActivity.class, new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra(BluetoothBean.EXTRA_BLUETOOTH, ownersLock(door))).setup().get();
        Fixtures.tap(test.findViewById(R.id.cmd_169_text_view));

        // The read goes through the lock and answers later, so the test pumps until the LiveData
        // holds the lock's device id and asserts that the wait succeeded.
        assertTrue(CloudStandIn.idleUntil(() -> door.getDeviceId().equals(test.viewModelLazy.getValue().getClientIdLiveData().getValue())));
    }
}
