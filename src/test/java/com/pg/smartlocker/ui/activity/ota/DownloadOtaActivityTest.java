package com.pg.smartlocker.ui.activity.ota;

import static com.pg.smartlocker.testing.Fixtures.lockPage;
import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static com.pg.smartlocker.testing.Fixtures.settingsTab;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pg.common.util.BleUtil;
import com.pg.common.util.Config;
import com.pg.common.util.Constants;
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.pg.smartlocker.ui.fragment.dialog.UpgradeBleDialog;
import com.pg.standin.lock.StandInLockSensors;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import com.pg.smartlocker.testing.Fixtures;

/**
 * A lock firmware update found by the app is downloaded from the address in its record into
 * the app's OTA folder under the model and version; the upgrade button then leads to the lock
 * upgrade screen, which finds the lock and writes the image to it over SUOTA (the lock installs
 * it), then shows the success screen. A two-board lock's update, checked from the lock's upgrade
 * settings, opens the upgrade screen, which downloads both boards' images and writes them to the
 * lock. A lock low on power with a special update on offer gets the low-power guide from its lock
 * page; Update now downloads the image and installs it. A Vision Light's update, from the lock's
 * upgrade settings, is downloaded with no Upgrade to tap until the whole image is on the phone;
 * Upgrade then installs it through the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadOtaActivityTest {

    @Test
    public void downloadedImageIsInstalledOnTheLock() throws Exception {
        byte[] image = new byte[20_000];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        try (MockWebServer imageHost = new MockWebServer()) {
            imageHost.enqueue(new MockResponse().setBody(new Buffer().write(image)));
            GetOtaUpdateBean ota = new GetOtaUpdateBean("PGD728");
            ota.setValue("2.4.1");
            ota.setShort_desc("20");
            ota.setLong_desc(imageHost.url("/fw/PGD728_2.4.1.bin").toString());
            StandInLock lock = new StandInLock("C0:FF:EE:00:00:18", "PGD728-0018", "12345678", 10).inRange();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BleUtil.INSTANCE.blePermissionArray());
            BluetoothBean bean = new BluetoothBean(lock.getMac(), lock.getName(), "Front door");
            bean.setUuid(lock.getDeviceId());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadOtaActivity.class)
                    .putExtra("extra_key_ota_data", ota).putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean);

            DownloadOtaActivity screen = Robolectric.buildActivity(DownloadOtaActivity.class, intent).setup().get();
            assertTrue(CloudStandIn.idleUntil(() -> screen.upgradeText.getVisibility() == View.VISIBLE));
            assertArrayEquals(image, Files.readAllBytes(new File(ota.getFilePath()).toPath()));
            Fixtures.tap(screen.upgradeText);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(OtaLockActivity.class.getName(), next.getComponent().getClassName());

            OtaLockActivity upgrade = Robolectric.buildActivity(OtaLockActivity.class, next).setup().get();
            Intent done = firstStarted(upgrade);
            assertEquals(OtaLockSuccessActivity.class.getName(), done.getComponent().getClassName());
            assertArrayEquals(image, StandInLockSensors.of(lock).getFirmwareImage());
        }
    }

    /** The screen the one just left started, as Android opens it; the left one is paused and stopped. */
    private static <T extends Activity> ActivityController<T> next(ActivityController<? extends Activity> from, Class<T> type) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        from.pause().stop();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The first screen the given one starts within 20 s of the main looper running, or null. */
    private static Intent firstStarted(Activity from) {
        Intent done = null;
        long deadline = System.currentTimeMillis() + 20_000;
        while (done == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            done = shadowOf(from).getNextStartedActivity();
        }
        return done;
    }

    private static byte[] image(int size, int step) {
        byte[] image = new byte[size];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * step);
        }
        return image;
    }

    @Test
    public void twoBoardLockGetsBothImagesInstalled() throws Exception {
        byte[] mainBoard = image(24_000, 7), subBoard = image(9_000, 11);
        try (MockWebServer imageHost = new MockWebServer()) {
            imageHost.enqueue(new MockResponse().setBody(new Buffer().write(mainBoard)));
            imageHost.enqueue(new MockResponse().setBody(new Buffer().write(subBoard)));
            CloudStandIn.start().putFirmware("PGD698L", "3.12.00", imageHost.url("/fw/PGD698L_3.12.00.bin").toString(),
                    "1.06.00", imageHost.url("/fw/PGD698L_SN01_1.06.00.bin").toString());
            // A PGD698L (type 69) on 3.10.05, as pairing read it from the lock.
            StandInLock lock = new StandInLock("C0:FF:EE:00:00:69", "PGD698L-0069", "12345678", 10)
                    .model(69).firmware("3.10.05").inRange();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BleUtil.INSTANCE.blePermissionArray());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.permissions);
            BluetoothBean bean = new BluetoothBean(lock.getMac(), lock.getName(), "Front door");
            bean.setUuid(lock.getDeviceId());
            bean.setLockType("69");
            bean.setMainBoardVersion("3.10.05");
            bean.setSubBoardVersion("1.05.00");

            // Lock settings › upgrade › lock firmware: the Bluetooth note's Upgrade finds the lock and asks the cloud.
            ActivityController<OtaActivity> settings = Robolectric.buildActivity(OtaActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), OtaActivity.class).putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean)).setup();
            Fixtures.tap(settings.get().findViewById(R.id.ota_lock_firmware));
            ActivityController<FirmwareUpgradeCheckerActivity> check = next(settings, FirmwareUpgradeCheckerActivity.class);
            Fragment[] note = new Fragment[1];
            assertTrue(CloudStandIn.idleUntil(() -> {
                for (Fragment f : check.get().getSupportFragmentManager().getFragments()) {
                    if (f instanceof UpgradeBleDialog && f.getView() != null) note[0] = f;
                }
                return note[0] != null;
            }));
            Fixtures.tap(note[0].requireView().findViewById(R.id.dialog_common_confirm));
            assertTrue(CloudStandIn.idleUntil(() -> check.get().isFinishing()));

            // The upgrade screen opens as the lock page's openOtaDirect opens it, with no image on the phone.
            ActivityController<DoubleOtaActivity> upgrade = next(check, DoubleOtaActivity.class);
            Intent done = firstStarted(upgrade.get());
            assertEquals(OtaLockSuccessActivity.class.getName(), done.getComponent().getClassName());
            assertEquals(2, imageHost.getRequestCount());
            List<byte[]> installed = StandInLockSensors.of(lock).getFirmwareImages();
            assertEquals(2, installed.size());
            assertArrayEquals(mainBoard, installed.get(0));
            assertArrayEquals(subBoard, installed.get(1));
        }
    }

    /** The next screen of that type the screen started (others it started are passed over), once it has. */
    private static Intent started(Activity from, Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        assertTrue(runUntil(() -> {
            for (Intent intent; found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(intent.getComponent().getClassName())) found[0] = intent;
            }
            return found[0] != null;
        }));
        return found[0];
    }

    @Test
    public void lowPowerGuideUpdateNowInstallsTheOffer() throws Exception {
        byte[] image = image(22_000, 5);
        try (MockWebServer imageHost = new MockWebServer()) {
            imageHost.enqueue(new MockResponse().setBody(new Buffer().write(image)));
            CloudStandIn cloud = signedIn("low.power@example.com", "Secret123");
            cloud.putFirmware("PGD728", "2.5.0", imageHost.url("/fw/PGD728_2.5.0.bin").toString(), image.length);
            cloud.markSpecial("PGD728");
            try {
                // A PGD728 at 20% battery: its lock page's status read finds the special update and opens the low-power guide.
                StandInLock lock = pairedLock("72").battery(2).inRange();
                ownersLock(lock);
                ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
                lockPage(main.get());
                Intent guideOpened = started(main.get(), OtaLowPowerGuideActivity.class);
                main.pause().stop();
                ActivityController<OtaLowPowerGuideActivity> guide = Robolectric.buildActivity(OtaLowPowerGuideActivity.class, guideOpened).setup();

                Fixtures.tap(guide.get().findViewById(R.id.ota_low_power_upgrade));
                ActivityController<OtaLockActivity> upgrade = next(guide, OtaLockActivity.class);
                TextView state = upgrade.get().findViewById(R.id.tv_ota_state);
                Intent done = firstStarted(upgrade.get());
                assertEquals(state.getText().toString(), OtaLockSuccessActivity.class.getName(), done == null ? null : done.getComponent().getClassName());
                assertEquals(1, imageHost.getRequestCount());
                assertArrayEquals(image, StandInLockSensors.of(lock).getFirmwareImage());
                upgrade.pause().stop().destroy();
                guide.destroy();
                main.destroy();
            } finally {
                // Later tests' PGD728 lock pages get no special offer, also after a failure here.
                cloud.putFirmware("PGD728", "2.5.0", imageHost.url("/fw/PGD728_2.5.0.bin").toString());
            }
        }
    }

    /**
     * Main › the lock's settings tab › Upgrade › the Vision Light's firmware: the light step names
     * the image's size; Download counts the image in with no Upgrade (nor its reminder) shown, and
     * shows Upgrade once the whole image is on the phone; Upgrade then installs it through the lock.
     */
    @Test
    public void lightDownloadOffersUpgradeOnlyWhenTheImageIsComplete() throws Exception {
        byte[] image = image(24_000, 3);
        try (MockWebServer imageHost = new MockWebServer()) {
            // The image comes 4 KB every half second: the download screen counts for about three seconds.
            imageHost.enqueue(new MockResponse().setBody(new Buffer().write(image)).throttleBody(4_000, 500, TimeUnit.MILLISECONDS));
            CloudStandIn cloud = signedIn("light.download@example.com", "Secret123");
            cloud.putFirmware("PGA098", "1.04.31", imageHost.url("/fw/PGD098_1.04.31.zip").toString(), image.length);
            // A PGD798 on 1.08.94 with its Vision Light on 1.04.20.
            StandInLock door = pairedLock("75").model(35).firmware("1.08.94").pairLight("1.04.20").inRange();
            ownersLock(door, 35, "1.08.94");

            // The settings tab, once its status query has read the light › Upgrade › the light's firmware.
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            View settings = settingsTab(main.get());
            assertTrue(runUntil(() -> settings.findViewById(R.id.line_vision_light).getVisibility() == View.VISIBLE));
            Fixtures.tap(settings.findViewById(R.id.line_upgrade));
            Intent otaOpened = started(main.get(), OtaActivity.class);
            main.pause().stop();
            ActivityController<OtaActivity> ota = Robolectric.buildActivity(OtaActivity.class, otaOpened).setup();
            Fixtures.tap(ota.get().findViewById(R.id.ota_light_firmware));
            ActivityController<CheckLightUpgradeActivity> check = next(ota, CheckLightUpgradeActivity.class);
            assertTrue(CloudStandIn.idleUntil(() -> check.get().findViewById(R.id.download_text_view) != null));
            assertEquals("24KB", check.get().<TextView>findViewById(R.id.desc_text_view).getText().toString());
            Fixtures.tap(check.get().findViewById(R.id.download_text_view));

            ActivityController<DownloadLightActivity> download = next(check, DownloadLightActivity.class);
            TextView size = download.get().findViewById(R.id.tv_ota_size);
            View reminder = download.get().findViewById(R.id.tv_during);
            View upgrade = download.get().findViewById(R.id.tv_upgrade);
            // While it counts: part of the image, no Upgrade and no reminder.
            assertTrue(CloudStandIn.idleUntil(() -> size.getText().length() > 0));
            String counted = size.getText().toString();
            assertTrue(counted, counted.endsWith("KB/24KB") && !counted.equals("24KB/24KB"));
            assertFalse(upgrade.isShown());
            assertFalse(reminder.isShown());
            // Complete: the whole image on the phone, Upgrade shown.
            assertTrue(CloudStandIn.idleUntil(upgrade::isShown));
            assertEquals("24KB/24KB", size.getText().toString());
            assertArrayEquals(image, Files.readAllBytes(new File(Config.OTA_PATH, "PGD098_1.04.31.zip").toPath()));

            // Upgrade › the light step's Upgrade: the lock takes the image.
            Fixtures.tap(upgrade);
            ActivityController<UpgradeLightActivity> install = next(download, UpgradeLightActivity.class);
            settle();
            Fixtures.tap(install.get().findViewById(R.id.setup_step_primary));
            Intent done = firstStarted(install.get());
            assertEquals(UpgradeLightSuccessActivity.class.getName(), done == null ? null : done.getComponent().getClassName());
            assertArrayEquals(image, StandInLockSensors.of(door).getFirmwareImage());
            install.pause().stop().destroy();
            download.destroy();
            check.destroy();
            ota.destroy();
            main.destroy();
        }
    }
}
