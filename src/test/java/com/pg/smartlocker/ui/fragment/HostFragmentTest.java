package com.pg.smartlocker.ui.fragment;

import static com.pg.smartlocker.testing.Fixtures.lockPage;
import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockerRecordBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.HostUnlockCmd;
import com.pg.smartlocker.data.config.MessageManage;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

/**
 * A signed-in owner with one paired lock gets the lock page's full tab set (lock, history,
 * people, settings); the history tab lists three unlock/lock rounds of one minute as six rows (the
 * app's own row of an unlock and the lock's record of it are one), also when refreshed while the lock
 * tab asks the lock and when the app is opened again; the upload job sends each record once. On
 * older firmware (B7) each event is one row too, an unlock from another phone in the same minute
 * among them. A
 * locksmith of a work space who opens a lock from a list gets the lock page of its role (lock and
 * settings), not the time-sync page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostFragmentTest.QueuedWork.class)
public class HostFragmentTest {
    private static final String EMAIL = "history.owner@example.com";

    /** The lock page MainActivity shows for the account's one lock. */
    private static HostFragment openLockPage() {
        return lockPage(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** The history tab's rows (their open types, sorted) once its reading of the lock has ended. */
    private static List<String> shownRows(UnlockRecordFragment tab) throws InterruptedException {
        return shownRows(tab, 6);
    }

    private static List<String> shownRows(UnlockRecordFragment tab, int atLeast) throws InterruptedException {
        assertTrue(runUntil(() -> !tab.refreshLayout.isRefreshing() && tab.progressBar.getVisibility() != View.VISIBLE
                && tab.progressBar.getProgress() == 100
                && tab.adapter.getData().stream().filter(r -> !r.isLabel()).count() >= atLeast));
        settle();
        return tab.adapter.getData().stream().filter(r -> !r.isLabel())
                .map(LockerRecordBean::getOpenType).sorted().collect(Collectors.toList());
    }

    /** The page's history tab, shown. */
    private static UnlockRecordFragment historyTab(HostFragment page) {
        Fixtures.openTab(page, 1);
        return (UnlockRecordFragment) page.pagerAdapter.getItem(1);
    }

    /** Keeps the work the app queues for its jobs, which Robolectric's JobScheduler drops (the system hands it to the job). */
    @Implements(JobWorkItem.class)
    public static class QueuedWork {
        static final Queue<JobWorkItem> queued = new ConcurrentLinkedQueue<>();
        @RealObject
        JobWorkItem item;

        @Implementation
        protected void __constructor__(Intent intent) {
            Shadow.invokeConstructor(JobWorkItem.class, item, ReflectionHelpers.ClassParameter.from(Intent.class, intent));
            queued.add(item);
        }
    }

    /**
     * Runs the work the app queued (the history tab's JobService.startUpload among it) as the system
     * does: it starts JobService's job, which takes the work item by item off the main thread; the
     * number of records sent to the cloud.
     */
    private static int upload(CloudStandIn cloud) throws RemoteException {
        assertFalse("no work queued", QueuedWork.queued.isEmpty());
        List<JsonObject> uploads = cloud.account(EMAIL).history;
        int before = uploads.size();
        boolean[] drained = {false};
        IJobCallback system = (IJobCallback) Proxy.newProxyInstance(IJobCallback.class.getClassLoader(),
                new Class<?>[]{IJobCallback.class}, (proxy, method, args) -> switch (method.getName()) {
                    case "dequeueWork" -> {
                        JobWorkItem next = QueuedWork.queued.poll();
                        drained[0] = next == null;
                        yield next;
                    }
                    case "completeWork" -> true;
                    default -> null;
                });
        Binder callback = new Binder();
        callback.attachInterface(system, IJobCallback.Stub.DESCRIPTOR);
        IJobService.Stub.asInterface(Robolectric.setupService(JobService.class).onBind(new Intent()))
                .startJob(new JobParameters(callback, null, 1, new PersistableBundle(), new Bundle(), null, 0,
                        false, false, false, null, null, null));
        // The job works off the main thread; a loaded machine may take long: a wide bound.
        assertTrue(runUntil(Duration.ofMinutes(10), () -> drained[0]));
        return uploads.subList(before, uploads.size()).stream()
                .mapToInt(upload -> upload.getAsJsonArray("arr").size()).sum();
    }

    @Test
    public void ownerSeesTheFullTabsAndTheHistoryOfOneMinute() throws Exception {
        QueuedWork.queued.clear();
        CloudStandIn cloud = signedIn(EMAIL, "Secret123");
        // Firmware whose unlock reply gives back the id of the event the lock logged.
        StandInLock door = pairedLock("28").firmware("1.09.60").inRange();
        ownersLock(door, 1, "1.09.60");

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
        unlockAndLock(lockTab, door, 3);

        String unlock = String.valueOf(StandInLock.OPEN_APP_UNLOCK), lock = String.valueOf(StandInLock.OPEN_APP_LOCK);
        List<String> sixRows = List.of(unlock, unlock, unlock, lock, lock, lock);
        UnlockRecordFragment history = historyTab(page);
        // Opened for the first time: the rows the phone stored, with the lock's read.
        assertEquals(sixRows, shownRows(history));
        // Refreshed by its button, then by the lock tab's pull, which asks the lock too.
        Fixtures.tap(history.getView().findViewById(R.id.fragment_unlock_record_refresh_button));
        assertEquals(sixRows, shownRows(history));
        Fixtures.openTab(page, 0);
        Fixtures.pull(lockTab.refreshLayout);
        assertEquals(sixRows, shownRows(historyTab(page)));

        // The uploads the tab queued, run in a row: the first sends the six records, the others nothing again.
        assertEquals(6, upload(cloud));
        // Opened again: the lock's and the server's history are read a second time, each record stays
        // one, and the upload the tab queues sends nothing again.
        assertEquals(sixRows, shownRows(historyTab(openLockPage())));
        assertEquals(0, upload(cloud));
    }

    /** Rounds of unlock and lock from the lock tab, each reaching the lock. */
    private static void unlockAndLock(HostLockFragment lockTab, StandInLock door, int rounds) throws InterruptedException {
        for (int round = 0; round < rounds; round++) {
            Fixtures.tapLock(lockTab);
            settle();
            assertTrue(door.isOpen());
            Fixtures.tapLock(lockTab);
            settle();
            assertFalse(door.isOpen());
        }
    }

    /**
     * Older firmware (B7): two rounds from the lock tab and an unlock of the same kind from the
     * owner's other phone in the same minute, then the history tab's first open lists each event
     * once.
     */
    @Test
    public void olderFirmwareListsEachEventOnce() throws Exception {
        signedIn(EMAIL, "Secret123");
        StandInLock door = pairedLock("2A").firmware("1.02.00").inRange();
        BluetoothBean bean = ownersLock(door, 1, "1.02.00");

        HostFragment page = openLockPage();
        HostLockFragment lockTab = (HostLockFragment) page.pagerAdapter.getItem(0);
        settle();
        long intoMinute = System.currentTimeMillis() % 60_000L;
        if (intoMinute > 45_000L) Thread.sleep(60_500L - intoMinute);
        unlockAndLock(lockTab, door, 2);
        // The other phone's unlock reaches the lock; its own row of it stays on that phone.
        HostUnlockCmd other = new HostUnlockCmd();
        CmdManager.getInstance().sendCmd(bean, other.getData(Fixtures.OWNER_PASSCODE, MessageManage.CMD_UNLOCK, bean), 0, true,
                new CmdManager.CmdListener() {
                    @Override
                    public void onSuccess(byte[] data, int from, CmdArgs args) {
                    }

                    @Override
                    public void onFailure(CmdException exception, int from) {
                    }
                });
        settle();
        assertTrue(door.isOpen());
        String unlock = String.valueOf(StandInLock.OPEN_APP_UNLOCK), lock = String.valueOf(StandInLock.OPEN_APP_LOCK);
        assertEquals(List.of(unlock, unlock, unlock, lock, lock), shownRows(historyTab(page), 5));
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
        HostFragment page = lockPage(screen);
        assertEquals(2, page.pagerAdapter.getCount());
        assertEquals(HostLockFragment.class, page.pagerAdapter.getItem(0).getClass());
        assertEquals(HostSettingsFragment.class, page.pagerAdapter.getItem(1).getClass());
    }
}
