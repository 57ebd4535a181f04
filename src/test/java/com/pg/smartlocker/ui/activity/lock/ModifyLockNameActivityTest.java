/*
 * Robolectric tests drive the lock-renaming screen from start to finish. Each test seeds the
 * signed-in account's cloud record and the LockerManager store with the same lock, then launches
 * the activity with that lock as its extra. It acts on the screen's views and waits for the screen
 * to finish before reading back the stored lock and the cloud record. The second test also returns
 * a picked picture to the screen before confirming.
 */
package com.pg.smartlocker.ui.activity.lock;

import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.standin.cloud.CloudStandIn;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import com.pg.smartlocker.testing.Fixtures;

/**
 * A signed-in owner renames a lock from its settings: the cloud keeps the new name, the lock
 * is stored under it as backed up, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyLockNameActivityTest {
    private static final String EMAIL = "owner@example.com";

    @Test
    public void confirmedNameIsBackedUpAndStoredWithTheLock() {
        CloudStandIn cloud = signedIn(EMAIL, "Secret123");
        // The cloud record's id must equal the uuid set on the bean, because the last assertion
        // looks the cloud lock up by lock.getUuid().
        cloud.putLock(EMAIL, "{\"id\":\"0A1B2C3D4E5F\",\"lockName\":\"Front door\"}");
        BluetoothBean lock = new BluetoothBean();
        lock.setUuid("0A1B2C3D4E5F");
        lock.setLockName("Front door");
        lock.setHost(true);
        // Starting as not backed up lets the later check show that the confirm changed it; the
        // setter takes a boolean, while the getter is compared with 0, which the assertion names
        // "backed up".
        lock.setIsBackups(false);
        // The lock must already be stored so that getLockByUuid can read back the updated row
        // after the confirm.
        assertTrue(LockerManager.getInstance().saveLocker(lock));

        ModifyLockNameActivity screen = Robolectric.buildActivity(ModifyLockNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyLockNameActivity.class)
                        .putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock)).setup().get();
        // The field is prefilled from the extra's name before the test replaces it.
        assertEquals("Front door", screen.lockNameEditText.getText().toString());
        screen.lockNameEditText.setText("Back door");
        Fixtures.tap(screen.confirmButton);

        // Results are checked only once the screen is finishing; idleUntil returns false if it
        // never does.
        assertTrue(CloudStandIn.idleUntil(screen::isFinishing));
        BluetoothBean stored = LockerManager.getInstance().getLockByUuid(lock.getUuid());
        assertEquals("Back door", stored.getLockName());
        assertEquals("backed up", 0, stored.getIsBackups());
        assertEquals("Back door", cloud.account(EMAIL).locks.get(lock.getUuid()).get("lockName").getAsString());
    }

    /** The background picture chosen for a lock is kept with the stored lock. */
    @Test
    public void chosenBackgroundPictureIsStoredWithTheLock() {
        String email = "picture.owner@example.com";
        CloudStandIn cloud = signedIn(email, "Secret123");
        cloud.putLock(email, "{\"id\":\"0A1B2C3D4E60\",\"lockName\":\"Garden gate\"}");
        BluetoothBean lock = new BluetoothBean();
        lock.setUuid("0A1B2C3D4E60");
        lock.setLockName("Garden gate");
        lock.setHost(true);
        assertTrue(LockerManager.getInstance().saveLocker(lock));

        ModifyLockNameActivity screen = Robolectric.buildActivity(ModifyLockNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyLockNameActivity.class)
                        .putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock)).setup().get();
        Fixtures.tap(screen.findViewById(R.id.frame_select_pic));
        Intent pick = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        String picture = "/sdcard/Pictures/garden.jpg";
        Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file://" + picture)));
        // The name is left as it is, so the confirm alone has to keep the picture.
        Fixtures.tap(screen.confirmButton);

        assertTrue(CloudStandIn.idleUntil(screen::isFinishing));
        assertEquals(picture, LockerManager.getInstance().getLockByUuid(lock.getUuid()).getHouseBg());
    }
}
