/*
 * Checks third-party lock accounts end to end against a signed-in account whose data SeamAndOrders
 * holds. One test follows the account list into an account's device list and checks a device that
 * is not managed shows its activate control. The other starts one device's page, taps it, and
 * checks both the status text and the lock's stored state. Each test starts from the account and
 * device set up before it.
 */
package com.pg.smartlocker.ui.activity.seam;

import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pg.smartlocker.data.bean.SeamBean;
import com.pg.standin.cloud.SeamAndOrders;
import com.quarinor.smartlock.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.pg.smartlocker.testing.Fixtures;

/**
 * Third-party (Seam) locks: a linked account lists its devices, and one without a
 * subscription is not activated; a tap on a Seam lock's page locks it at the cloud and the page
 * then shows it closed.
 */
@RunWith(RobolectricTestRunner.class)
public class SeamDeviceActivityTest {
    private static final String EMAIL = "owner@example.com";
    private SeamAndOrders seam;
    private String linked;

    /**
     * Runs before each test: signs in, links one brand account and puts a device named Garage
     * under it, so each test starts with one managed device.
     */
    @Before
    public void signIn() {
        seam = SeamAndOrders.of(signedIn(EMAIL, "secret-1").account(EMAIL));
        linked = seam.linkBrand("August", "me@august.example");
        seam.putDevice(linked, "dev-garage", "Garage", true);
    }

    @Test
    public void linkedAccountListsDevicesAndUnsubscribedOneStaysInactive() {
        // This test adds a second, unmanaged device, so the account should list two devices, with
        // Shed at index 1.
        seam.putDevice(linked, "dev-shed", "Shed", false);
        // The extra pause and resume let the list screen's resume-time load run once more after
        // setup.
        SeamAccountListActivity accounts = Robolectric.buildActivity(SeamAccountListActivity.class)
                .setup().pause().resume().get();
        RecyclerView accountList = accounts.findViewById(R.id.activity_seam_account_list_recycler);
        // runUntil repeats until the adapter holds the one linked account, since the list is
        // filled by an asynchronous request.
        assertTrue(runUntil(() -> accountList.getAdapter().getItemCount() == 1));
        Fixtures.tap(Fixtures.row(accountList, 0));

        // The row tap only starts the detail screen; the test builds it from that intent.
        Intent detail = shadowOf(accounts).getNextStartedActivity();
        SeamAccountDetailActivity screen = Robolectric.buildActivity(SeamAccountDetailActivity.class, detail).setup().get();
        RecyclerView devices = screen.findViewById(R.id.activity_seam_account_detail_recycler);
        assertTrue(runUntil(() -> devices.getAdapter().getItemCount() == 2));

        View shed = Fixtures.row(devices, 1);
        assertEquals("August", ((TextView) screen.findViewById(R.id.activity_seam_account_detail_title)).getText().toString());
        assertEquals("Shed", ((TextView) shed.findViewById(R.id.item_seam_account_device_name)).getText().toString());
        // An unmanaged device shows its activate control and the managed Garage at row 0 hides it,
        // while the stored record keeps Shed unmanaged.
        assertEquals(View.VISIBLE, shed.findViewById(R.id.item_seam_account_device_activate).getVisibility());
        assertEquals(View.GONE, Fixtures.row(devices, 0).findViewById(R.id.item_seam_account_device_activate).getVisibility());
        assertFalse(seam.devices.get("dev-shed").get("is_managed").getAsBoolean());
    }

    @Test
    public void tapLocksTheDeviceAndThePageShowsItClosed() {
        SeamBean garage = new SeamBean();
        garage.setDeviceId("dev-garage");
        // The page is started through the companion's start method so the test uses the same
        // intent extras the app builds.
        SeamDeviceActivity.Companion.start(RuntimeEnvironment.getApplication(), garage);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SeamDeviceActivity screen = Robolectric.buildActivity(SeamDeviceActivity.class, page).setup().get();
        // Waits until the status view exists and reads door_open, the state the device was put in,
        // before tapping.
        assertTrue(runUntil(() -> screen.findViewById(R.id.lock_status_text) != null
                && screen.getString(R.string.door_open).equals(((TextView) screen.findViewById(R.id.lock_status_text)).getText().toString())));

        Fixtures.tap(screen.findViewById(R.id.lock_view));
        assertTrue(runUntil(() -> screen.getString(R.string.door_close)
                .equals(((TextView) screen.findViewById(R.id.lock_status_text)).getText().toString())));

        // The tap must have reached the stored device, not just the screen: its locked property is
        // now true.
        assertTrue(seam.devices.get("dev-garage").getAsJsonObject("properties").get("locked").getAsBoolean());
    }
}
