package com.pg.smartlocker.ui.activity.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pg.common.util.BleUtil;
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.pg.standin.lock.StandInLockSensors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * J18: a lock firmware update found by the app is downloaded from the address in its record into
 * the app's OTA folder under the model and version; the upgrade button then leads to the lock
 * upgrade screen, which finds the lock and writes the image to it over SUOTA (the lock installs
 * it), then shows the success screen.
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
            screen.upgradeText.performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(OtaLockActivity.class.getName(), next.getComponent().getClassName());

            OtaLockActivity upgrade = Robolectric.buildActivity(OtaLockActivity.class, next).setup().get();
            Intent done = null;
            long deadline = System.currentTimeMillis() + 10_000;
            while (done == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                done = shadowOf(upgrade).getNextStartedActivity();
            }
            assertEquals(OtaLockSuccessActivity.class.getName(), done.getComponent().getClassName());
            assertArrayEquals(image, StandInLockSensors.of(lock).getFirmwareImage());
        }
    }
}
