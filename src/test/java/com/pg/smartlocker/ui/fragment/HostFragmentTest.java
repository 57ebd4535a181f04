package com.pg.smartlocker.ui.fragment;

import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockerRecordBean;
import com.pg.smartlocker.service.JobService;
import com.pg.smartlocker.ui.access.fragment.AccessFragment;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.lock.HostLockActivity;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * J14: a signed-in owner with one paired lock gets the lock page's full tab set (lock, history,
 * people, settings); the history tab lists three unlock/lock rounds of one minute as six rows (the
 * app's own row of an unlock and the lock's record of it are one), also when refreshed while the lock
 * tab asks the lock and when the app is opened again; the upload job sends each record once. A
 * locksmith of a work space who opens a lock from a list gets the lock page of its role (lock and
 * settings), not the time-sync page.
 */
@RunWith(RobolectricTestRunner.class)
public class HostFragmentTest {
    private static final String EMAIL = "history.owner@example.com";

    /** The lock page MainActivity shows for the account's one lock. */
    private static HostFragment openLockPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(runUntil(() -> hostFragment(main) != null && hostFragment(main).pagerAdapter != null));
        return hostFragment(main);
    }

    private static HostFragment hostFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HostFragment) return (HostFragment) fragment;
        }
        return null;
    }

    /** The history tab's rows (their open types, sorted) once its reading of the lock has ended. */
    private static List<String> shownRows(UnlockRecordFragment tab) throws InterruptedException {
        assertTrue(runUntil(() -> !tab.refreshLayout.isRefreshing() && tab.progressBar.getVisibility() != View.VISIBLE
                && tab.progressBar.getProgress() == 100
                && tab.adapter.getData().stream().filter(r -> !r.isLabel()).count() >= 6));
        settle();
        return tab.adapter.getData().stream().filter(r -> !r.isLabel())
                .map(LockerRecordBean::getOpenType).sorted().collect(Collectors.toList());
    }

    /** The page's history tab, shown. */
    private static UnlockRecordFragment historyTab(HostFragment page) {
        page.viewPager.setCurrentItem(1);
        return (UnlockRecordFragment) page.pagerAdapter.getItem(1);
    }

    /**
     * Runs the records upload job the history tab queues (JobService) as Android runs it, off the
     * main thread; the number of records it sent to the cloud.
     */
    private static int upload(CloudStandIn cloud, BluetoothBean lock) {
        List<JsonObject> uploads = cloud.account(EMAIL).history;
        int before = uploads.size();
        JobService job = Robolectric.setupService(JobService.class);
        Intent work = new Intent(JobService.ACTION_UPLOAD_RECORDS)
                .putExtra(ReflectionHelpers.<String>getStaticField(JobService.class, "EXTRA_UUID"), lock.getUuid());
        Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(job, "onHandleWork",
                ReflectionHelpers.ClassParameter.from(Intent.class, work)));
        worker.start();
        assertTrue(CloudStandIn.idleUntil(() -> !worker.isAlive()));
        return uploads.subList(before, uploads.size()).stream()
                .mapToInt(upload -> upload.getAsJsonArray("arr").size()).sum();
    }

    @Test
    public void ownerSeesTheFullTabsAndTheHistoryOfOneMinute() throws Exception {
        CloudStandIn cloud = signedIn(EMAIL, "Secret123");
        // Firmware whose unlock reply gives back the id of the event the lock logged.
        StandInLock door = pairedLock("28").firmware("1.09.60").inRange();
        BluetoothBean bean = ownersLock(door, 1, "1.09.60");

        HostFragment page = openLockPage();
        List<Class<?>> tabs = new ArrayList<>();
        for (int i = 0; i < page.pagerAdapter.getCount(); i++) tabs.add(page.pagerAdapter.getItem(i).getClass());
        assertEquals(HostLockFragment.class, tabs.get(0));
        assertEquals(UnlockRecordFragment.class, tabs.get(1));
        assertTrue(tabs.get(2) == PermissionFragment.class || tabs.get(2) == AccessFragment.class);
        assertEquals(HostSettingsFragment.class, tabs.get(3));
        assertEquals(4, tabs.size());

        // Three rounds of unlock and lock from the page, not at the end of a minute so they share one.
        HostLockFragment lockTab = (HostLockFragment) page.pagerAdapter.getItem(0);
        settle();
        long intoMinute = System.currentTimeMillis() % 60_000L;
        if (intoMinute > 45_000L) Thread.sleep(60_500L - intoMinute);
        for (int round = 0; round < 3; round++) {
            lockTab.onDoorSensorLayoutClick();
            settle();
            assertTrue(door.isOpen());
            lockTab.onDoorSensorLayoutClick();
            settle();
            assertFalse(door.isOpen());
        }

        String unlock = String.valueOf(StandInLock.OPEN_APP_UNLOCK), lock = String.valueOf(StandInLock.OPEN_APP_LOCK);
        List<String> sixRows = List.of(unlock, unlock, unlock, lock, lock, lock);
        UnlockRecordFragment history = historyTab(page);
        // Opened for the first time: the rows the phone stored, with the lock's read.
        assertEquals(sixRows, shownRows(history));
        history.getView().findViewById(R.id.fragment_unlock_record_refresh_button).performClick();
        assertEquals(sixRows, shownRows(history));
        // Refreshed (once connected, as its button does) while the lock tab's pull asks the lock too.
        history.onManualRefresh();
        lockTab.onRefreshRequested();
        assertEquals(sixRows, shownRows(history));

        // Two uploads in a row: the first sends the six records, the second nothing again.
        assertEquals(6, upload(cloud, bean));
        assertEquals(0, upload(cloud, bean));
        // Opened again: the lock's and the server's history are read a second time, each record stays one.
        assertEquals(sixRows, shownRows(historyTab(openLockPage())));
    }

    @Test
    public void locksmithOpensALockFromAListAndGetsTheLockAndItsSettings() {
        CloudStandIn.Account account = CloudStandIn.start().putAccount("fitter@example.com", SHA256Util.hash("Secret123"));
        account.workSpaces.add(JsonParser.parseString("{\"pmcId\":7,\"pmcName\":\"Acme Homes\",\"role\":\""
                + AccountUserRole.LOCKSMITH + "\"}").getAsJsonObject());
        Fixtures.signInToAcmeHomes("fitter@example.com");

        // The lock as a lock list starts its page (HostLockActivity.start).
        BluetoothBean lock = ownersLock(pairedLock("29").inRange());
        HostLockActivity screen = Robolectric.buildActivity(HostLockActivity.class,
                new Intent().putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock)).setup().get();
        HostFragment[] page = new HostFragment[1];
        assertTrue(runUntil(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof HostFragment) page[0] = (HostFragment) fragment;
            }
            return page[0] != null && page[0].pagerAdapter != null;
        }));
        assertEquals(2, page[0].pagerAdapter.getCount());
        assertEquals(HostLockFragment.class, page[0].pagerAdapter.getItem(0).getClass());
        assertEquals(HostSettingsFragment.class, page[0].pagerAdapter.getItem(1).getClass());
    }
}
