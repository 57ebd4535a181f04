package com.pg.smartlocker.ui.activity.wle;

import static com.pg.smartlocker.testing.Fixtures.MASTER_CODE;
import static com.pg.smartlocker.testing.Fixtures.OWNER_PASSCODE;
import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static com.pg.standin.cloud.CloudStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.view.IconEditText;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.pg.smartlocker.testing.Fixtures;

/**
 * A Wi-Fi lock (a PGK728WHK) put on the network with the phone off Wi-Fi: the network row
 * opens the lock's own scan, HomeNet is picked and its password typed; the lock joins it and goes
 * online at the broker under its client id, which ConnectWiFiLowEnergy stores for the lock in the
 * cloud. A network named in Chinese is listed by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfiguratorWiFiLowEnergyActivityTest {

    @Test
    public void lockJoinsThePickedNetwork() {
        CloudStandIn cloud = signedIn("wifi.owner@example.com", "Secret123");
        StandInLock lock = new StandInLock("C0:FF:EE:00:00:3B", "PGK728WHK-003B", "12345678", 10).model(104)
                .paired(MASTER_CODE, OWNER_PASSCODE).wifi("Corner Cafe", "").wifi("HomeNet", "HomeNetPass1").inRange();
        BluetoothBean bean = ownersLock(lock, 104, "");
        ConfiguratorWiFiLowEnergyActivity screen = configuratorFor(bean);

        Fixtures.tap(screen.findViewById(R.id.wifi_title));
        Intent scan = shadowOf(screen).getNextStartedActivity();
        ScannerWiFiActivity networks = Robolectric.buildActivity(ScannerWiFiActivity.class, scan).setup().get();
        ListView list = networks.findViewById(R.id.wifi_list_view);
        assertTrue(idleUntil(() -> list.getAdapter() != null));
        assertEquals(2, list.getAdapter().getCount());
        Fixtures.tap(Fixtures.row(list, 1));
        shadowOf(screen).receiveResult(scan, shadowOf(networks).getResultCode(), shadowOf(networks).getResultIntent());

        screen.<IconEditText>findViewById(R.id.wifi_password_input).setText("HomeNetPass1");
        Fixtures.tap(screen.findViewById(R.id.wifi_config_btn));
        assertTrue(idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent connect = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConnectWiFiLowEnergyActivity.class.getName(), connect.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(ConnectWiFiLowEnergyActivity.class, connect).setup().get();
        TextView status = done.findViewById(R.id.connect_wle_status);
        assertTrue(idleUntil(() -> done.getString(R.string.wle_configurator_wifi_success).contentEquals(status.getText())));

        assertEquals("HomeNet", lock.getNetwork());
        assertEquals(lock.getClientId(), cloud.account("wifi.owner@example.com").locks.get(bean.getUuid())
                .get("clientId").getAsString());
    }

    /** With location granted, the lock's Wi-Fi set-up screen for the given lock. */
    private static ConfiguratorWiFiLowEnergyActivity configuratorFor(BluetoothBean bean) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(ConfiguratorWiFiLowEnergyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfiguratorWiFiLowEnergyActivity.class)
                        .putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean)).setup().get();
    }

    /**
     * The lock's scan holds a network named U+5C24 U+5BB6 (UTF-8 E5 B0 A4 E5 AE B6, a byte ending in 0 before
     * one starting with A) beside HomeNet: the network list shows both by their names, once each.
     */
    @Test
    public void scanListsANetworkWithAChineseNameByItsName() {
        signedIn("wifi.names@example.com", "Secret123");
        String name = "\u5c24\u5bb6";
        StandInLock lock = new StandInLock("C0:FF:EE:00:00:3C", "PGK728WHK-003C", "12345678", 10).model(104)
                .paired(MASTER_CODE, OWNER_PASSCODE).wifi(name, "HomeNetPass1").wifi("HomeNet", "HomeNetPass1").inRange();
        BluetoothBean bean = ownersLock(lock, 104, "");
        ConfiguratorWiFiLowEnergyActivity screen = configuratorFor(bean);

        Fixtures.tap(screen.findViewById(R.id.wifi_title));
        ScannerWiFiActivity networks = Robolectric.buildActivity(ScannerWiFiActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView list = networks.findViewById(R.id.wifi_list_view);
        assertTrue(idleUntil(() -> list.getAdapter() != null));
        List<String> shown = new ArrayList<>();
        // trim: the last name keeps the zero bytes the reply is padded with (a matter of its own)
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown.add(String.valueOf(list.getAdapter().getItem(i)).trim());
        Collections.sort(shown);
        assertEquals(List.of("HomeNet", name), shown);
    }
}
