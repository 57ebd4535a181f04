package com.pg.smartlocker.ui.activity.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean;
import com.pg.smartlocker.data.bean.BluetoothBean;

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
 * the app's OTA folder under the model and version, and the upgrade button then leads to the lock
 * upgrade screen with the record and the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadOtaActivityTest {

    @Test
    public void downloadedImageIsSavedAndOffersTheUpgrade() throws Exception {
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
            BluetoothBean lock = new BluetoothBean();
            lock.setUuid("0A1B2C3D4E5F");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadOtaActivity.class)
                    .putExtra("extra_key_ota_data", ota).putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock);

            DownloadOtaActivity screen = Robolectric.buildActivity(DownloadOtaActivity.class, intent).setup().get();
            long deadline = System.currentTimeMillis() + 10_000;
            while (screen.upgradeText.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            assertEquals(View.VISIBLE, screen.upgradeText.getVisibility());
            assertArrayEquals(image, Files.readAllBytes(new File(ota.getFilePath()).toPath()));
            screen.upgradeText.performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(OtaLockActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("0A1B2C3D4E5F",
                    ((BluetoothBean) next.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH)).getUuid());
        }
    }
}
