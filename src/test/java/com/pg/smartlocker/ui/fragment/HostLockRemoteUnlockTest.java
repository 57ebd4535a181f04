package com.pg.smartlocker.ui.fragment;

import static com.pg.standin.cloud.CloudStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.mqtt.paho.PahoManager;
import com.pg.smartlocker.service.MQTTService;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInHub;
import com.pg.standin.lock.StandInLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Remote mode: the lock is out of Bluetooth range and paired with a hub; the page's MQTT service
 * connects the signed-in account to the broker (mosquitto on localhost), a tap reaches the lock
 * through the hub over the broker, and the hub's door-sensor push reaches the page.
 */
@RunWith(RobolectricTestRunner.class)
public class HostLockRemoteUnlockTest {

    private static void settleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void tapUnlocksThroughTheHubOverTheBroker() throws Exception {
        CloudStandIn cloud = CloudStandIn.start();
        cloud.putAccount("remote.owner@example.com", SHA256Util.hash("Secret123"));
        assertTrue(await(PGNetManager.getInstance().login("remote.owner@example.com", SHA256Util.hash("Secret123"), null)).isSucess());

        String hubId = "HUB" + Long.toHexString(System.nanoTime()).toUpperCase();
        StandInLock lock = new StandInLock("C0:FF:EE:00:00:07", "PGD728-0007", "12345678", 10).paired("24681357", "1357");
        StandInHub hub = new StandInHub(hubId, lock).online(PahoManager.getServerUri());
        BluetoothBean bean = new BluetoothBean(lock.getMac(), lock.getName(), "Front door");
        bean.setUuid(lock.getDeviceId());
        bean.setMasterCode("24681357");
        bean.setHost(true);
        bean.setLockType("1");
        bean.setLockPwd("1357");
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
        settleUntil(PahoManager::isConnected);
        assertTrue(PahoManager.isConnected());

        page.onDoorSensorLayoutClick();
        settleUntil(lock::isOpen);
        assertTrue(lock.isOpen());
        settleUntil(() -> !page.locked);
        assertFalse(page.locked);

        // The hub's push reaches the page through the service's subscription.
        hub.doorSensor("0A0B0C0D", 2);
        settleUntil(() -> page.lockBean.getDoorSensorStatus() == 2);
        assertEquals(2, page.lockBean.getDoorSensorStatus());
        hub.offline();
    }
}
