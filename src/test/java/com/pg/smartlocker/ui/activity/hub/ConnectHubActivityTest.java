package com.pg.smartlocker.ui.activity.hub;

import static com.pg.smartlocker.testing.Fixtures.lockPage;
import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.settingsTab;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static com.pg.standin.cloud.CloudStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.mqtt.paho.PahoManager;
import com.pg.smartlocker.service.MQTTService;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.ota.HubOtaSuccessActivity;
import com.pg.smartlocker.ui.activity.ota.OtaUpdateHubActivity;
import com.pg.smartlocker.ui.fragment.CheckLockRssiFragment;
import com.pg.smartlocker.ui.fragment.HostFragment;
import com.pg.smartlocker.ui.fragment.HostLockFragment;
import com.pg.smartlocker.utils.TimeZoneUtil;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInHub;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.TimeZone;
import com.pg.smartlocker.testing.Fixtures;

/**
 * Adding a hub to a lock. From the hub code the user scanned, AddHub's OK opens ConnectHub;
 * its Next has the hub look for the lock over the broker (mosquitto on localhost), the lock found
 * is connected to the hub in the cloud (addhub_mq) and ConnectHubSuccess opens. Out of Bluetooth
 * reach, the lock's page then shows the hub's last report (state and time) with the hub offline,
 * and follows a lock through the hub. With newer hub firmware on offer, ConnectHubSuccess's OK offers
 * it (OtaUpdateHub), Update has the cloud install it on the hub and HubOtaSuccess records the version
 * the hub then reports. A credential manager's settings open the configurator hub for the preset
 * its lock came with, and say try again while the cloud holds none.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectHubActivityTest {

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void hubFindsTheLockAndIsAddedToIt() throws Exception {
        CloudStandIn cloud = signedIn("hub.owner@example.com", "Secret123");
        StandInLock lock = pairedLock("31");
        BluetoothBean bean = ownersLock(lock);
        String hubId = "PGH230" + Long.toHexString(System.nanoTime()).toUpperCase();
        // The session MainActivity opens for the signed-in account.
        PahoManager.connect();
        assertTrue(idleUntil(PahoManager::isConnected));
        StandInHub hub = new StandInHub(hubId, lock).online(PahoManager.getServerUri());
        cloud.putHubFirmware("PGH230", "2.04.50", 1_572_864);

        // As ScannerHubCode hands the scanned code on (AddHubActivity.startWithPreset).
        AddHubActivity add = Robolectric.buildActivity(AddHubActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddHubActivity.class)
                        .putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean).putExtra("extra_key_hub", hubId + "_01"))
                .setup().get();
        Fixtures.tap(add.findViewById(R.id.tv_ok));
        ConnectHubActivity connect = next(add, ConnectHubActivity.class);
        Fixtures.tap(connect.findViewById(R.id.setup_step_primary));
        assertTrue(idleUntil(() -> connect.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof CheckLockRssiFragment));
        Fixtures.tap(connect.findViewById(R.id.setup_step_primary));
        assertTrue(idleUntil(connect::isFinishing));
        ConnectHubSuccessActivity added = next(connect, ConnectHubSuccessActivity.class);

        assertEquals(lock.getDeviceId(), cloud.account("hub.owner@example.com").hubs.get(hubId));
        assertEquals(hubId, LockerManager.getInstance().getLockByUuid(bean.getUuid()).getHubId());

        // OK: the hub's firmware 2.04.43 has 2.04.50 on offer; Update installs it on the hub.
        Fixtures.tap(added.findViewById(R.id.tv_ok));
        assertTrue(idleUntil(added::isFinishing));
        OtaUpdateHubActivity offer = next(added, OtaUpdateHubActivity.class);
        TextView offered = offer.findViewById(R.id.ota_update_hub_version);
        assertTrue(idleUntil(() -> offered.getText().toString().contains("2.04.50")));
        Fixtures.tap(offer.findViewById(R.id.ota_update_hub_upgrade));
        assertTrue(idleUntil(offer::isFinishing));
        assertEquals("2.04.50", hub.getVersion());
        HubOtaSuccessActivity updated = next(offer, HubOtaSuccessActivity.class);
        Fixtures.tap(updated.findViewById(R.id.activity_hub_ota_success_confirm));
        assertTrue(idleUntil(() -> "2.04.50".equals(LockerManager.getInstance().getLockByUuid(bean.getUuid()).getHubVersion())));
        assertEquals("2.04.50", LockerConfig.getHubLastVersion(hubId));

        // Out of the phone's Bluetooth reach, the lock's page is switched to remote; opened again, it unlocks through the hub.
        Fixtures.tap(lockTab().requireView().findViewById(R.id.tv_switch));
        HostLockFragment page = lockTab();
        assertTrue(idleUntil(() -> !page.lockLoading));
        long tapped = System.currentTimeMillis();
        Fixtures.tapLock(page);
        assertTrue(idleUntil(lock::isOpen));
        hub.offline();
        long opened = System.currentTimeMillis();

        // Opened again with the hub gone: the hub's last report, unlocked with the door open, and its time.
        HostLockFragment again = lockTab();
        assertTrue(idleUntil(() -> !again.lockLoading));
        String unlocked = String.format(again.getString(R.string.desc_lock_state_unlocked), bean.getLockName());
        assertTrue(idleUntil(() -> unlocked.equals(String.valueOf(again.openDoorText.getContentDescription()))));
        assertEquals(again.getString(R.string.door_open), again.statusText.getText().toString());
        TimeZone zone = TimeZoneUtil.getInstance().getTimeZoneFromBean(again.lockBean);
        assertTrue(List.of(TimeUtils.getLockTime(tapped, zone), TimeUtils.getLockTime(opened, zone))
                .contains(again.lockClockText.getText().toString()));

        // The hub back, a tap locks through it and the page follows.
        hub.online(PahoManager.getServerUri());
        assertTrue(idleUntil(() -> !again.lockLoading));
        Fixtures.tapLock(again);
        assertTrue(idleUntil(() -> !lock.isOpen()));
        String locked = String.format(again.getString(R.string.desc_lock_state_locked), bean.getLockName());
        assertTrue(idleUntil(() -> locked.equals(String.valueOf(again.openDoorText.getContentDescription()))));
        hub.offline();
    }

    @Test
    public void configuratorHubOpensForALockWithAPreset() throws Exception {
        CloudStandIn cloud = signedIn("preset.owner@example.com", "Secret123");
        // A credential manager (PGA349, type 87) with its hub.
        StandInLock lock = pairedLock("49").model(87).inRange();
        BluetoothBean bean = ownersLock(lock, 87, "1.02.00");
        String hubId = "PGH230" + Long.toHexString(System.nanoTime()).toUpperCase();
        bean.setHubId(hubId);
        bean.setDeviceName(hubId);
        LockerManager.getInstance().saveLocker(bean);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View entry = settingsTab(main).findViewById(R.id.fl_remote_control);
        assertEquals(View.VISIBLE, entry.getVisibility());

        // No preset at the cloud: try again, nothing opens.
        Fixtures.tap(entry);
        String tryAgain = main.getString(R.string.try_again);
        assertTrue(idleUntil(() -> tryAgain.equals(ShadowToast.getTextOfLatestToast())));
        assertNull(configuratorStarted(main));

        cloud.putPreset(lock.getDeviceId(), hubId, "RF0049");
        Fixtures.tap(entry);
        assertTrue(idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent opened = configuratorStarted(main);
        assertEquals(ConfiguratorHubActivity.class.getName(), opened.getComponent().getClassName());
        ConfiguratorHubActivity configurator = Robolectric.buildActivity(ConfiguratorHubActivity.class, opened).setup().get();
        assertFalse(configurator.isFinishing());
    }

    /** The configurator hub screen the page started, if any (other screens it started are passed over). */
    private static Intent configuratorStarted(Activity from) {
        for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (ConfiguratorHubActivity.class.getName().equals(started.getComponent().getClassName())) return started;
        }
        return null;
    }

    /** The lock tab of the page MainActivity shows for the account's one lock. */
    private static HostLockFragment lockTab() {
        HostFragment page = lockPage(Robolectric.buildActivity(MainActivity.class).setup().get());
        runMqttService();
        return (HostLockFragment) page.pagerAdapter.getItem(0);
    }

    /** Runs the MQTT service the app started, as Android does. */
    private static void runMqttService() {
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (MQTTService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(MQTTService.class, started).create().startCommand(0, 1);
            }
        }
        assertTrue(idleUntil(PahoManager::isConnected));
    }
}
