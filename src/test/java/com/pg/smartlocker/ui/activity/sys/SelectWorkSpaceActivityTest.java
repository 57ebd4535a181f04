package com.pg.smartlocker.ui.activity.sys;

import static com.pg.smartlocker.testing.Fixtures.MASTER_CODE;
import static com.pg.smartlocker.testing.Fixtures.lockPage;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.pg.common.util.BleUtil;
import com.pg.eventstream.EventStreamView;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.lock.HostLockActivity;
import com.pg.smartlocker.ui.fragment.EventStreamFragment;
import com.pg.smartlocker.ui.fragment.HostFragment;
import com.pg.smartlocker.ui.fragment.HostLockFragment;
import com.pg.smartlocker.ui.fragment.LockListFragment;
import com.pg.smartlocker.ui.fragment.ProHostLockListFragment;
import com.pg.smartlocker.ui.fragment.StaffInfoFragment;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.pg.smartlocker.testing.Fixtures;

/**
 * A member of two work spaces signs in and picks "Quay Lofts": Main lists the space's two locks,
 * named, under its building; a tap on either opens its page (its record fetched from the space),
 * which unlocks it, and whose staff tab shows the member's role.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SelectWorkSpaceActivityTest {
    private static final String MANAGER = "manager@example.com", MEMBER = "member@example.com";
    private final StandInLock lobby = new StandInLock("C0:FF:EE:00:00:71", "PGD728-0071", "12345678", 10).paired(MASTER_CODE, "135246").inRange();
    private final StandInLock gym = new StandInLock("C0:FF:EE:00:00:72", "PGD728-0072", "12345678", 10).paired(MASTER_CODE, "975310").inRange();

    /** The lock as the manager's backup keeps it, in the space (pmcId 9), house 7, room 8. */
    private static String spaceLock(StandInLock lock, String name, String passcode, int type) {
        return "{\"id\":\"" + lock.getDeviceId() + "\",\"mac\":\"" + lock.getMac() + "\",\"lockName\":\"" + name
                + "\",\"lockType\":\"" + type + "\",\"masterCode\":\"" + MASTER_CODE + "\",\"lockPwd\":\"" + passcode
                + "\",\"bleName\":\"" + lock.getName() + "\",\"pmcId\":9,\"houseId\":7,\"roomId\":8}";
    }

    /** Taps the lock's tile on Main; the lock page it opens, Main stopped meanwhile. */
    private static HostLockActivity open(ActivityController<MainActivity> main, ProHostLockListFragment locks, String name) throws InterruptedException {
        Fixtures.tap(Fixtures.gridRow(locks, name).findViewById(R.id.fragment_locks_grid_item_body));
        assertTrue(runUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null));
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(HostLockActivity.class.getName(), opened.getComponent().getClassName());
        main.pause().stop();
        return Robolectric.buildActivity(HostLockActivity.class, opened).setup().get();
    }

    /** The manager keeps the locks in the space (Block A, Lobby); the member is in two spaces, in Quay Lofts as its entry says. */
    private static void spaces(CloudStandIn cloud, String quayLofts, String... locks) {
        CloudStandIn.Account manager = cloud.putAccount(MANAGER, SHA256Util.hash("Secret123"));
        manager.houses.put(7L, JsonParser.parseString("{\"houseId\":7,\"name\":\"Block A\"}").getAsJsonObject());
        manager.rooms.put(8L, JsonParser.parseString("{\"roomId\":8,\"houseId\":7,\"name\":\"Lobby\"}").getAsJsonObject());
        for (String lock : locks) cloud.putLock(MANAGER, lock);
        CloudStandIn.Account member = cloud.putAccount(MEMBER, SHA256Util.hash("Secret123"));
        member.workSpaces.add(JsonParser.parseString("{\"pmcId\":7,\"pmcName\":\"Acme Homes\",\"role\":\"STAFF\"}").getAsJsonObject());
        member.workSpaces.add(JsonParser.parseString(quayLofts).getAsJsonObject());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BleUtil.INSTANCE.blePermissionArray());
    }

    /** Main, closed after the test (its receivers would hear the next test's broadcasts). */
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        if (main != null) main.destroy();
    }

    /** The member signs in and picks "Quay Lofts"; Main, left showing. */
    private ActivityController<MainActivity> signInAndPickQuayLofts() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("account", 1)).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText(MEMBER);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("Secret123");
        Fixtures.tap(login.findViewById(R.id.tv_login));
        assertTrue(runUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        SelectWorkSpaceActivity spaces = Robolectric.buildActivity(SelectWorkSpaceActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ListView list = spaces.findViewById(R.id.work_space_list);
        assertTrue(runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        int quay = 0;
        while (!"Quay Lofts".equals(list.getAdapter().getItem(quay))) quay++;
        Fixtures.tap(Fixtures.row(list, quay));
        assertTrue(runUntil(spaces::isFinishing));
        return main = Robolectric.buildActivity(MainActivity.class, shadowOf(spaces).getNextStartedActivity()).setup();
    }

    /** Main's lock list page. */
    private static ProHostLockListFragment lockList(ActivityController<MainActivity> main) {
        LockListFragment home = (LockListFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(runUntil(() -> home.getChildFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProHostLockListFragment));
        return (ProHostLockListFragment) home.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void memberPicksASpaceAndUnlocksOneOfItsLocks() throws Exception {
        CloudStandIn cloud = CloudStandIn.start();
        spaces(cloud, "{\"pmcId\":9,\"pmcName\":\"Quay Lofts\",\"role\":\"STAFF\"}",
                spaceLock(lobby, "Lobby door", "135246", 1), spaceLock(gym, "Gym door", "975310", 1));
        ActivityController<MainActivity> main = signInAndPickQuayLofts();

        // Main: the space's property and its two locks, each named before a tap.
        ProHostLockListFragment locks = lockList(main);
        assertEquals("Quay Lofts", ((TextView) main.get().findViewById(R.id.fragment_lock_list_title_text_view)).getText().toString());
        Fixtures.gridRow(locks, "Lobby door");
        Fixtures.gridRow(locks, "Gym door");

        // A tap on the lobby door's tile opens its page (its record fetched from the space); its lock tab unlocks it.
        HostLockActivity screen = open(main, locks, "Lobby door");
        HostLockFragment lockTab = (HostLockFragment) lockPage(screen).pagerAdapter.getItem(0);
        settle();
        Fixtures.tapLock(lockTab);
        assertTrue(runUntil(lobby::isOpen));
        assertFalse(gym.isOpen());
        // The staff tab shows the member's role in the space.
        HostFragment page = lockPage(screen);
        Fixtures.openTab(page, page.tabLayout.getTabCount() - 1);
        StaffInfoFragment staff = (StaffInfoFragment) page.pagerAdapter.getItem(page.tabLayout.getTabCount() - 1);
        assertTrue(runUntil(() -> staff.getView() != null && staff.requireView().findViewById(R.id.tv_staff_info_role).isShown()));
        assertEquals(screen.getString(R.string.staff_info_role, "STAFF"),
                ((TextView) staff.requireView().findViewById(R.id.tv_staff_info_role)).getText().toString());

        // Back on Main, the gym door's tile opens the gym door.
        screen.finish();
        main.restart().start().resume();
        HostLockFragment gymTab = (HostLockFragment) lockPage(open(main, locks, "Gym door")).pagerAdapter.getItem(0);
        settle();
        Fixtures.tapLock(gymTab);
        assertTrue(runUntil(gym::isOpen));
    }

    /**
     * An attendance member of Quay Lofts (staff number 4) opens the time clock's (PGI302FC) event
     * tab: its own two keypad openings are listed, not staff number 1's, with no empty hint over them.
     */
    @Test
    public void attendanceMemberSeesItsOwnKeypadOpenings() throws Exception {
        StandInLock clock = new StandInLock("C0:FF:EE:00:00:73", "PGI302FC-0073", "12345678", 10).model(51)
                .paired(MASTER_CODE, "246810").withCode(1, "111111", 30).withCode(4, "444444", 30).inRange();
        assertTrue(clock.enterCode("444444") && clock.enterCode("111111") && clock.enterCode("444444"));
        CloudStandIn cloud = CloudStandIn.start();
        spaces(cloud, "{\"pmcId\":9,\"pmcName\":\"Quay Lofts\",\"role\":\"ATTENDANCE\",\"staffNo\":4}",
                spaceLock(clock, "Time clock", "246810", 51));
        ActivityController<MainActivity> main = signInAndPickQuayLofts();

        HostFragment page = lockPage(open(main, lockList(main), "Time clock"));
        Fixtures.openTab(page, 1);
        EventStreamFragment events = (EventStreamFragment) page.pagerAdapter.getItem(1);
        assertTrue(runUntil(() -> events.getView() != null
                && ((EventStreamView) events.requireView().findViewById(R.id.fragment_event_stream_list)).getItemSize() > 0));
        settle();
        View view = events.requireView();
        assertEquals(2, ((EventStreamView) view.findViewById(R.id.fragment_event_stream_list)).getItemSize());
        assertTrue(view.findViewById(R.id.fragment_event_stream_list).isShown());
        assertFalse(view.findViewById(R.id.tv_empty_hint).isShown());
    }
}
