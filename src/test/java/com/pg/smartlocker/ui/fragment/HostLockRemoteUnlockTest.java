package com.pg.smartlocker.ui.fragment;

import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static com.pg.standin.cloud.CloudStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.mqtt.paho.PahoManager;
import com.pg.smartlocker.service.MQTTService;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.standin.lock.StandInHub;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Remote mode: the lock is out of Bluetooth range and paired with a hub; the page's MQTT service
 * connects the signed-in account to the broker (mosquitto on localhost), a tap reaches the lock
 * through the hub over the broker, and the hub's door-sensor push reaches the page; with the hub
 * gone offline the tap's unlock ends in the page's service-timeout message, and the next tap tries
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class HostLockRemoteUnlockTest {

    /** The lock, out of Bluetooth range, paired with the hub hubId; its page on screen, connected to the broker. */
    private static HostLockFragment remotePage(StandInLock lock, String hubId) {
        BluetoothBean bean = ownersLock(lock);
        bean.setHubId(hubId);
        bean.setDeviceName(lock.getName());
        bean.setRemoteControl(true);
        bean.setRfid("0A0B0C0D");
        LockerManager.getInstance().saveLocker(bean);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HostLockFragment page = new HostLockFragment();
        page.setLockBean(bean);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The page started MQTTService; Android runs it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(MQTTService.class, started).create().startCommand(0, 1);
        assertTrue(idleUntil(PahoManager::isConnected));
        return page;
    }

    private static String newHubId() {
        return "HUB" + Long.toHexString(System.nanoTime()).toUpperCase();
    }

    @Test
    public void tapUnlocksThroughTheHubOverTheBroker() throws Exception {
        signedIn("remote.owner@example.com", "Secret123");

        String hubId = newHubId();
        StandInLock lock = pairedLock("07");
        StandInHub hub = new StandInHub(hubId, lock).online(PahoManager.getServerUri());
        HostLockFragment page = remotePage(lock, hubId);

        Fixtures.tapLock(page);
        assertTrue(idleUntil(lock::isOpen));
        assertTrue(idleUntil(() -> !page.locked));

        // The hub's push reaches the page through the service's subscription.
        hub.doorSensor("0A0B0C0D", 2);
        assertTrue(idleUntil(() -> page.lockBean.getDoorSensorStatus() == 2));
        hub.offline();
    }

    /**
     * The hub answered the page's refresh, then goes offline: the tap's unlock goes to the hub
     * unanswered and the page says the service timed out; with the hub back, the next tap unlocks.
     */
    @Test
    public void tapThroughAHubGoneOfflineSaysSo() throws Exception {
        signedIn("remote.owner@example.com", "Secret123");
        String hubId = newHubId();
        StandInLock lock = pairedLock("09");
        StandInHub hub = new StandInHub(hubId, lock).online(PahoManager.getServerUri());
        HostLockFragment page = remotePage(lock, hubId);
        page.onRefreshTriggered();
        assertTrue(runUntil(() -> page.lastRemoteTime > 0));
        hub.offline();

        Fixtures.tapLock(page);
        assertTrue(runUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals(page.getString(R.string.service_connection_timeout), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isOpen());
        assertTrue(page.locked);

        hub.online(PahoManager.getServerUri());
        Fixtures.tapLock(page);
        assertTrue(idleUntil(lock::isOpen));
        hub.offline();
    }
}
