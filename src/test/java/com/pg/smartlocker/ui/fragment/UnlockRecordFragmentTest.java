package com.pg.smartlocker.ui.fragment;

import static com.pg.smartlocker.testing.Fixtures.lockPage;
import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.view.View;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockerRecordBean;
import com.pg.smartlocker.data.cache.dao.LockerRecordDao;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.ArrayList;
import java.util.List;
import com.pg.smartlocker.testing.Fixtures;

/**
 * A lock's unlock history tab lists the stored records of the lock within its date range
 * (the last seven days by default) and those it reads from the lock in range, newest first, and
 * leaves out older ones; a refresh whose lock query fails ends, and the next refresh works.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockRecordFragmentTest {

    private static LockerRecordBean record(String uuid, long time, String pwdId) {
        LockerRecordBean record = new LockerRecordBean();
        record.setUuid(uuid);
        record.setOpenDate(String.valueOf(time));
        record.setPwdId(pwdId);
        record.setOpenType("1");
        return record;
    }

    /** The history tab of the lock page MainActivity shows for the account's one lock, shown. */
    private static UnlockRecordFragment historyTab(MainActivity main) {
        HostFragment page = lockPage(main);
        Fixtures.openTab(page, 1);
        return (UnlockRecordFragment) page.pagerAdapter.getItem(1);
    }

    @Test
    public void tabListsTheRecordsOfTheDateRange() {
        signedIn("history.owner@example.com", "Secret123");
        StandInLock door = pairedLock("0A").inRange();
        assertTrue(door.enterCode("1357"));
        BluetoothBean lock = ownersLock(door);
        long now = System.currentTimeMillis();
        LockerRecordDao.getInstance().saveRecords(List.of(record(lock.getUuid(), now - 3_600_000L, "3"),
                record(lock.getUuid(), now - 60_000L, "4"),
                record(lock.getUuid(), now - 30L * 24 * 3_600_000L, "5")));

        UnlockRecordFragment tab = historyTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        CloudStandIn.idleUntil(() -> tab.adapter != null
                && tab.adapter.getData().stream().filter(r -> !r.isLabel()).count() >= 3);

        List<LockerRecordBean> shown = new ArrayList<>(tab.adapter.getData());
        shown.removeIf(LockerRecordBean::isLabel);
        assertEquals(3, shown.size());
        assertEquals("the owner's code typed at the lock", "0", shown.get(0).getPwdId());
        assertEquals(String.valueOf(StandInLock.OPEN_KEYPAD), shown.get(0).getOpenType());
        assertEquals("4", shown.get(1).getPwdId());
        assertEquals("3", shown.get(2).getPwdId());
        assertEquals(View.GONE, tab.emptyView.getVisibility());
    }

    /** Records read from the lock and uploaded still mark where the next read of the lock starts. */
    @Test
    public void uploadedLockRecordsKeepTheLastUnlockTime() {
        signedIn("history.owner@example.com", "Secret123");
        LockerRecordDao dao = LockerRecordDao.getInstance();
        dao.saveRecords(List.of(record("0D", 1_700_000_000_000L, "3")));

        dao.markRecordsUploaded(dao.queryNotUploadedRecords("0D"));

        assertEquals(1_700_000_000_000L, dao.getLastUnlockTime("0D"));
    }

    /**
     * Back from the background a day later with Bluetooth off, the tab refreshes on its own and its
     * lock query fails: the refresh ends, and with Bluetooth on the refresh button reads the lock.
     */
    @Test
    public void aFailedLockQueryEndsTheRefresh() throws InterruptedException {
        signedIn("history.owner@example.com", "Secret123");
        StandInLock door = pairedLock("0B").inRange();
        BluetoothBean lock = ownersLock(door);
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        UnlockRecordFragment tab = historyTab(host.get());
        assertTrue(runUntil(() -> tab.progressBar != null && tab.progressBar.getProgress() == 100 && !tab.refreshLayout.isRefreshing()));
        settle();

        host.pause().stop();
        ShadowBluetoothAdapter bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter());
        bluetooth.setEnabled(false);
        LockerConfig.saveLastRefreshHistoryTime(lock.getUuid(), System.currentTimeMillis() - 86_400_000L);
        host.start().resume();
        assertTrue(tab.refreshLayout.isRefreshing());
        assertTrue(runUntil(() -> !tab.refreshLayout.isRefreshing()));

        bluetooth.setEnabled(true);
        assertTrue(door.enterCode("1357"));
        Fixtures.tap(tab.getView().findViewById(R.id.fragment_unlock_record_refresh_button));
        assertTrue(runUntil(() -> tab.adapter.getData().stream()
                .anyMatch(r -> String.valueOf(StandInLock.OPEN_KEYPAD).equals(r.getOpenType()))));
    }

    /**
     * A cellular lock (PGI301) reads its history over the broker; when that read fails, the
     * refresh still ends: the progress bar reaches 100 and pull-to-refresh works again.
     */
    @Test
    public void aFailedBrokerReadEndsTheRefresh() {
        signedIn("history.cellular@example.com", "Secret123");
        StandInLock door = pairedLock("0C").model(StandInLock.CELLULAR).inRange();
        ownersLock(door, StandInLock.CELLULAR, "");

        UnlockRecordFragment tab = historyTab(Robolectric.buildActivity(MainActivity.class).setup().get());

        assertTrue(runUntil(() -> tab.progressBar != null && tab.progressBar.getProgress() == 100
                && tab.refreshLayout.isEnabled()));
        assertEquals(View.GONE, tab.progressBar.getVisibility());
    }
}
