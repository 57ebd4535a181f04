package com.pg.smartlocker.ui.fragment;

import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.clj.fastble.BleManager;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The owner's lock page with a paired lock in range: a tap unlocks, the next one locks; the rain
 * mode notice shows at its status reads twice at most.
 */
@RunWith(RobolectricTestRunner.class)
public class HostLockUnlockTest {

    /** A paired lock in range, stored as the owner's, and its page added to screen (the resume connects). */
    private static HostLockFragment openPage(BluetoothBean bean, ActivityController<FragmentActivity> screen) {
        // Resuming the hosted page (its lifecycle calls onPageResume) connects and reads the status.
        FragmentActivity activity = screen.setup().get();
        HostLockFragment page = new HostLockFragment();
        page.setLockBean(bean);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static StandInLock lockInRange() {
        CloudStandIn.start();
        return pairedLock("05").inRange();
    }

    @Test
    public void tapsUnlockThenLock() throws Exception {
        StandInLock lock = lockInRange();
        HostLockFragment page = openPage(ownersLock(lock), Robolectric.buildActivity(FragmentActivity.class));
        settle();
        assertTrue(page.locked);

        Fixtures.tapLock(page);
        settle();
        assertTrue(lock.isOpen());
        assertFalse(page.locked);
        assertFalse(page.lockLoading);

        Fixtures.tapLock(page);
        settle();
        assertFalse(lock.isOpen());
        assertTrue(page.locked);
        assertTrue(lock.getRecords().contains("lock"));
    }

    /**
     * A lock with rain mode (PGD829AF 3.03.40), rain mode off: its notice shows at a status read
     * (the page's resume), twice at most.
     */
    @Test
    public void rainModeNoticeShowsTwiceAtMost() throws Exception {
        CloudStandIn.start();
        StandInLock lock = pairedLock("4D").model(3).firmware("3.03.40").inRange();
        // The one-time codes offer was answered on an earlier visit.
        LockerConfig.setOacSettingDialogShown(lock.getDeviceId(), true);
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class);
        HostLockFragment page = openPage(ownersLock(lock, 3, "3.03.40"), screen);
        int shown = 0;
        for (int read = 0; read < 3; read++) {
            settle();
            if (page.rainModeDialog != null && page.rainModeDialog.isShowing()) {
                shown++;
                page.rainModeDialog.dismiss();
            }
            screen.pause().resume();
        }
        assertEquals(2, shown);
    }

    /** Back on the page while its first scan still runs: the second resume's scan connects. */
    @Test
    public void resumeDuringTheFirstScanConnects() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class);
        StandInLock lock = lockInRange();
        openPage(ownersLock(lock), screen);
        screen.pause().resume();
        settle();
        assertTrue(BleManager.getInstance().isConnected(lock.getMac()));
    }
}
