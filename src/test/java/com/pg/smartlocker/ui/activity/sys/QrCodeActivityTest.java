/*
 * Signs in an owner, pairs a lock, and looks at the QR code row on the lock's settings tab,
 * reached through Fixtures.settingsTab. The owner test follows that row from MainActivity to
 * QrCodeActivity and taps Generate. It then waits on the image view, first for a drawable and then
 * for a laid-out width, before checking what is shown. The long-term test saves a temporary key to
 * MyTempLockerDao and opens HostLockActivity with the BluetoothBean that LockerManager builds from
 * that key.
 */
package com.pg.smartlocker.ui.activity.sys;

import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.settingsTab;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.MyTempLockerBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.MyTempLockerDao;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.lock.HostLockActivity;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The lock's QR code page: Generate makes the lock's scan-unlock code (from the cloud) and the page
 * then shows it in place of the tips.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {

    @Test
    public void generateShowsTheMadeCode() throws Exception {
        // The code is made from the cloud, so the cloud must hold the lock under this account,
        // keyed by the lock's uuid.
        CloudStandIn cloud = signedIn("qr41@example.com", "Qr-Code-41");
        BluetoothBean lock = ownersLock(pairedLock("41").inRange());
        cloud.putLock("qr41@example.com", "{\"id\":\"" + lock.getUuid() + "\",\"lockName\":\"Front door\"}");

        // Main › the lock's settings tab › QR code › Generate.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View settings = settingsTab(main.get());
        Fixtures.tap(settings.findViewById(R.id.line_qrcode));
        // Main is paused and stopped before QrCodeActivity is built, as when the app leaves it.
        // The started intent is read from the application's shadow.
        main.pause().stop();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), started.getComponent().getClassName());
        QrCodeActivity screen = Robolectric.buildActivity(QrCodeActivity.class, started).setup().get();
        Fixtures.tap(screen.findViewById(R.id.activity_qr_code_scan_unlock_generate));

        ImageView code = screen.findViewById(R.id.activity_qr_code_qr);
        // The first wait needs the made image and the second needs layout to give the view a
        // width, so the shown checks run on a laid-out view.
        assertTrue(CloudStandIn.idleUntil(() -> code.getDrawable() != null));
        assertTrue(CloudStandIn.idleUntil(() -> code.getWidth() > 0));
        assertTrue("the made code is not on screen", code.isShown());
        // Once the code shows, the tips view is hidden.
        assertFalse(screen.findViewById(R.id.activity_qr_code_tip_ns).isShown());
        // Its Share, Save and Apply buttons are there to tap.
        for (int button : new int[]{R.id.activity_qr_code_share, R.id.activity_qr_code_save, R.id.activity_qr_code_apply}) {
            assertTrue(screen.findViewById(button).isShown());
        }
    }

    /** A long-term user's settings tab of the lock offers no QR code row (only the lock's host has one). */
    @Test
    public void longTermUserHasNoQrCodeRow() throws Exception {
        // No lock is put on the cloud; the key saved below exists only on the phone.
        signedIn("qr43@example.com", "Qr-Code-43");
        StandInLock door = pairedLock("43").inRange();
        // The key takes the lock's uuid and mac, enc and token values, lockType "1", and long-term
        // with begin and end dates "0". Its save must report success.
        MyTempLockerBean key = new MyTempLockerBean();
        key.setUuid(door.getDeviceId());
        key.setMacAddrss(door.getMac());
        key.setName("Front door");
        key.setEnc("enc43");
        key.setToken("token43");
        key.setLockType("1");
        key.setLongTerm(true);
        key.setBeginDate("0");
        key.setEndDate("0");
        assertTrue(MyTempLockerDao.getInstance().save(key));
        // getLocker is given the key's uuid and the same enc, "enc43", that the key was saved
        // with; the bean it returns is what the page is opened with.
        BluetoothBean lock = LockerManager.getInstance().getLocker(door.getDeviceId(), "enc43");

        // The key's lock page › its settings tab.
        ActivityController<HostLockActivity> page = Robolectric.buildActivity(HostLockActivity.class,
                new Intent().putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock)).setup();
        View settings = settingsTab(page.get());
        // The time zone row being shown proves the settings tab rendered, so the missing QR row is
        // not just an empty tab.
        assertTrue(settings.findViewById(R.id.line_time_zone).isShown());
        assertFalse(settings.findViewById(R.id.line_qrcode).isShown());
    }
}
