package com.pg.smartlocker.ui.activity.doorbell;

import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import com.pg.camera.sdk.cmd.IoCtrl;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.EventStreamDao;
import com.pg.smartlocker.ui.activity.sys.DoorbellSoundSettingActivity;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import com.pg.smartlocker.testing.Fixtures;

/**
 * Formatting a doorbell's storage card when the camera does not answer (the device SDK's
 * stand-in reports it not connected): the screen shows no sizes, asks, tells the user to try
 * again, and keeps the lock's stored video events, which only a formatted card may remove. The
 * doorbell sound's local ring reaches the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorbellStorageSettingTest {

    @Test
    public void formatOfAnOfflineCameraKeepsTheStoredEvents() {
        BluetoothBean bell = new BluetoothBean();
        bell.setUuid("D00RBE11C4M1");
        IoCtrl.SAvEvent2 event = new IoCtrl.SAvEvent2();
        event.time = 1_700_000_000_000L;
        event.eventCode = 3;
        EventStreamDao.getInstance().save(bell, Collections.singletonList(event));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorbellStorageSetting.class)
                .putExtra(BluetoothBean.EXTRA_BLUETOOTH, bell);
        DoorbellStorageSetting screen = Robolectric.buildActivity(DoorbellStorageSetting.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        // No sizes come, so none are shown (not the bare "Used %1$s of %2$s").
        assertEquals("", screen.storageText.getText().toString());

        Fixtures.tap(screen.formatButton);
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(screen.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
        assertEquals(1, EventStreamDao.getInstance().getEventList(bell, 0, Long.MAX_VALUE).size());
    }

    /** A PGD898X's doorbell sound: the local ring turned off reaches the lock; reopened, it reads off. */
    @Test
    public void localRingOffReachesTheLock() {
        CloudStandIn.start();
        StandInLock door = pairedLock("4A").model(100).inRange();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorbellSoundSettingActivity.class)
                .putExtra(BluetoothBean.EXTRA_BLUETOOTH, ownersLock(door, 100, ""));
        DoorbellSoundSettingActivity screen = Robolectric.buildActivity(DoorbellSoundSettingActivity.class, intent).setup().get();
        SwitchCompat local = screen.findViewById(R.id.doorbell_sound_local_switch);
        assertTrue(local.isChecked());
        Fixtures.tap(local);
        assertTrue(CloudStandIn.idleUntil(() -> !door.isDoorbellRingOn()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(local.isChecked());

        DoorbellSoundSettingActivity again = Robolectric.buildActivity(DoorbellSoundSettingActivity.class, intent).setup().get();
        assertFalse(((SwitchCompat) again.findViewById(R.id.doorbell_sound_local_switch)).isChecked());
    }
}
