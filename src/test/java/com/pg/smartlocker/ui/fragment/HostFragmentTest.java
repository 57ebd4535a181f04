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

import androidx.fragment.app.Fragment;

import com.google.gson.JsonParser;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockerRecordBean;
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

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * J14: a signed-in owner with one paired lock gets the lock page's full tab set (lock, history,
 * people, settings); the history tab lists the unlock, lock and keypad code of one minute, also
 * when the app is opened again and reads the lock's history a second time; the app's record of
 * its unlock is uploaded to the cloud. A locksmith of a work space who opens a lock from a list gets
 * the lock page of its role (lock and settings), not the time-sync page.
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

    /** The open types of the records the history tab reads from the lock when the user refreshes it. */
    private static List<String> lockRecords(HostFragment page) throws InterruptedException {
        page.viewPager.setCurrentItem(1);
        UnlockRecordFragment tab = (UnlockRecordFragment) page.pagerAdapter.getItem(1);
        tab.getView().findViewById(R.id.fragment_unlock_record_refresh_button).performClick();
        assertTrue(runUntil(() -> tab.adapter.getData().stream().filter(r -> !r.isLabel() && !r.getRecordSource()).count() >= 3));
        settle();
        return tab.adapter.getData().stream().filter(r -> !r.isLabel() && !r.getRecordSource())
                .map(LockerRecordBean::getOpenType).sorted().collect(Collectors.toList());
    }

    @Test
    public void ownerSeesTheFullTabsAndTheHistoryOfOneMinute() throws Exception {
        CloudStandIn cloud = signedIn(EMAIL, "Secret123");
        StandInLock door = pairedLock("28").inRange();
        ownersLock(door);

        HostFragment page = openLockPage();
        List<Class<?>> tabs = new ArrayList<>();
        for (int i = 0; i < page.pagerAdapter.getCount(); i++) tabs.add(page.pagerAdapter.getItem(i).getClass());
        assertEquals(HostLockFragment.class, tabs.get(0));
        assertEquals(UnlockRecordFragment.class, tabs.get(1));
        assertTrue(tabs.get(2) == PermissionFragment.class || tabs.get(2) == AccessFragment.class);
        assertEquals(HostSettingsFragment.class, tabs.get(3));
        assertEquals(4, tabs.size());

        // Unlock and lock from the page, then the owner's code typed at the keypad.
        HostLockFragment lockTab = (HostLockFragment) page.pagerAdapter.getItem(0);
        settle();
        // Not at the end of a minute, so the three land in one minute of the lock's history.
        long intoMinute = System.currentTimeMillis() % 60_000L;
        if (intoMinute > 45_000L) Thread.sleep(60_500L - intoMinute);
        lockTab.onDoorSensorLayoutClick();
        settle();
        assertTrue(door.isOpen());
        lockTab.onDoorSensorLayoutClick();
        settle();
        assertFalse(door.isOpen());
        assertTrue(door.enterCode("1357"));

        List<String> unlockLockKeypad = List.of(String.valueOf(StandInLock.OPEN_APP_UNLOCK),
                String.valueOf(StandInLock.OPEN_APP_LOCK), String.valueOf(StandInLock.OPEN_KEYPAD));
        assertEquals(unlockLockKeypad, lockRecords(page));
        // The app's own record of its unlock went up to the cloud.
        assertTrue(CloudStandIn.idleUntil(() -> cloud.account(EMAIL).history.stream()
                .anyMatch(upload -> door.getDeviceId().equals(upload.get("ID").getAsString()))));
        // Opened again: the lock's history is read a second time and each record stays one.
        assertEquals(unlockLockKeypad, lockRecords(openLockPage()));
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
