/*
 * Robolectric tests that drive the house, room, lock-transfer, family-mode and pairing screens
 * through a signed-in CloudStandIn account, then check both the account's cloud JSON maps and the
 * phone's DAOs or LockerConfig. signIn runs before every test and keeps the CloudStandIn in the
 * cloud field. Tests that need existing data put JsonObjects into the account's houses, rooms or
 * locks maps and wait for RemoteRepository.getRemoteData to settle before opening any screen. A
 * tap starts an activity; next or open polls with CloudStandIn.idleUntil for the started Intent,
 * and Robolectric builds the next screen from it. tapRow and roomsShown read what the lists
 * actually display.
 */
package com.pg.smartlocker.ui.activity.house;

import static com.pg.smartlocker.testing.Fixtures.cloudLock;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pg.common.util.BleUtil;
import com.pg.smartlocker.data.api.RemoteRepository;
import com.pg.smartlocker.data.api.network.Data;
import com.pg.smartlocker.data.bean.HouseBean;
import com.pg.smartlocker.data.bean.MyLockerBean;
import com.pg.smartlocker.data.bean.RoomBean;
import com.pg.smartlocker.data.cache.dao.HouseAndRoomDao;
import com.pg.smartlocker.data.cache.dao.HouseDao;
import com.pg.smartlocker.data.cache.dao.MyLockerDao;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.ui.activity.bind.DeviceListActivity;
import com.pg.smartlocker.ui.activity.bind.InputMasterCodeActivity;
import com.pg.smartlocker.ui.activity.bind.ScanAndConnectActivity;
import com.pg.smartlocker.utils.SpUtils;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.plugins.RxJavaHooks;

/**
 * Houses and rooms: a new house with its first room is created in the account's cloud
 * through the add-house and add-room screens, and becomes the house the app shows; the house list
 * and the house's settings page show the new house and its rooms at once, and the account sync
 * brings back the rooms of each house; a name the account already has stored is refused before
 * any request. A lock moved to another house's room moves there in the cloud and on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class AddHouseActivityTest {
    /**
     * The one account every test signs in with and reads back through cloud.account(EMAIL).
     */
    private static final String EMAIL = "owner@example.com";
    /**
     * Replaced before each test by signIn; tests seed and inspect the account's houses, rooms and
     * locks through it.
     */
    private CloudStandIn cloud;

    @Before
    public void signIn() {
        cloud = signedIn(EMAIL, "secret-1");
    }

    /**
     * Polls until the given activity has started another and returns that Intent. The one-slot
     * array lets the lambda keep the Intent it pops, because getNextStartedActivity removes it
     * from the queue. The idleUntil result is ignored, so the caller gets null if nothing starts,
     * which is why the first test asserts the result not null.
     */
    private static Intent next(ShadowActivity screen) {
        Intent[] started = new Intent[1];
        CloudStandIn.idleUntil(() -> (started[0] = screen.getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Returns right after the tap without waiting; callers wait afterwards through next or for a
     * toast.
     */
    private static AddHouseActivity nameHouse(String name) {
        AddHouseActivity screen = Robolectric.buildActivity(AddHouseActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.addHouseNameEditText)).setText(name);
        Fixtures.tap(screen.findViewById(R.id.addNewHomeNext));
        return screen;
    }

    @Test
    public void newHouseAndFirstRoomAreCreatedAndChosen() {
        // The name is typed with spaces around it, and the cloud house is later expected to be
        // named "Cabin", so the trimmed name is what must be stored.
        Intent roomStep = next(shadowOf(nameHouse(" Cabin ")));
        assertEquals(AddRoomActivity.class.getName(), roomStep.getComponent().getClassName());

        // Built from the Intent the house screen started, so the room screen receives whatever
        // extras that screen put on it.
        AddRoomActivity room = Robolectric.buildActivity(AddRoomActivity.class, roomStep).setup().get();
        ((EditText) room.findViewById(R.id.add_room_name_edit_text)).setText("Kitchen");
        Fixtures.tap(room.findViewById(R.id.addNewRoomNext));
        Intent done = next(shadowOf(room));

        assertNotNull(done);
        assertEquals(SettingHouseSuccessActivity.class.getName(), done.getComponent().getClassName());
        CloudStandIn.Account account = cloud.account(EMAIL);
        // Takes the first entry of the account's houses and rooms maps as the ones just created.
        JsonObject house = account.houses.values().iterator().next();
        assertEquals("Cabin", house.get("name").getAsString());
        assertEquals("Kitchen", account.rooms.values().iterator().next().get("name").getAsString());
        // The house id the cloud holds must equal LockerConfig's last chosen house, so the new
        // house becomes the one the app shows.
        assertEquals(house.get("houseId").getAsLong(), LockerConfig.getLastChooseHouse());
    }

    /** The screen the app started last, opened. */
    private static <T extends Activity> T open(Class<T> type) {
        Intent[] started = new Intent[1];
        // The check short-circuits: once started[0] holds an Intent, getNextStartedActivity is not
        // called again, so no later Intent is popped and lost. Unlike next, this reads the
        // application's queue, which also catches screens started by the application context.
        CloudStandIn.idleUntil(() -> started[0] != null
                || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    private static List<String> roomsShown(SettingHouseActivity page) {
        List<String> names = new ArrayList<>();
        // Keeps adapter order, so an equals against List.of also checks that rooms appear in
        // order.
        for (Object room : page.roomAdapter.getList()) names.add(((RoomBean) room).getName());
        return names;
    }

    @Test
    public void newHouseAndItsRoomsShowWithoutARefresh() {
        HouseActivity houses = Robolectric.buildActivity(HouseActivity.class).setup().get();
        Fixtures.tap(houses.findViewById(R.id.activityHouseAddHouseTextView));
        AddHouseActivity addHouse = open(AddHouseActivity.class);
        ((EditText) addHouse.findViewById(R.id.addHouseNameEditText)).setText("Barn");
        Fixtures.tap(addHouse.findViewById(R.id.addNewHomeNext));
        AddRoomActivity firstRoom = open(AddRoomActivity.class);
        ((EditText) firstRoom.findViewById(R.id.add_room_name_edit_text)).setText("Loft");
        Fixtures.tap(firstRoom.findViewById(R.id.addNewRoomNext));
        open(SettingHouseSuccessActivity.class);

        // A newly opened house list must load exactly one house, the Barn just created, without
        // any refresh by the user.
        ActivityController<HouseActivity> again = Robolectric.buildActivity(HouseActivity.class).setup();
        assertTrue(CloudStandIn.idleUntil(() -> again.get().mAdapter.getItemCount() == 1));
        RecyclerView list = again.get().findViewById(R.id.house_recycler_view);
        View barn = Fixtures.row(list, 0);
        assertEquals("Barn", ((TextView) barn.findViewById(R.id.text1)).getText().toString());
        Fixtures.tap(barn);
        // Uses the Intent the row tap started directly, without polling.
        ActivityController<SettingHouseActivity> settings = Robolectric.buildActivity(SettingHouseActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertTrue(CloudStandIn.idleUntil(() -> roomsShown(settings.get()).equals(List.of("Loft"))));

        Fixtures.tap(settings.get().findViewById(R.id.settingNewRoomTextView));
        AddRoomActivity secondRoom = open(AddRoomActivity.class);
        ((EditText) secondRoom.findViewById(R.id.add_room_name_edit_text)).setText("Attic");
        Fixtures.tap(secondRoom.findViewById(R.id.addNewRoomNext));
        // Waits for the add-room screen to finish, so the settings page resumes only after Attic
        // has been created.
        assertTrue(CloudStandIn.idleUntil(secondRoom::isFinishing));
        // Stopping and restarting the page stands for returning to it; the resumed page must list
        // Loft then Attic.
        settings.pause().stop().restart().start().resume();
        assertTrue(CloudStandIn.idleUntil(() -> roomsShown(settings.get()).equals(List.of("Loft", "Attic"))));
    }

    @Test
    public void accountSyncBringsBackTheRoomsOfEachHouse() {
        JsonObject barn = new JsonObject();
        barn.addProperty("houseId", 41L);
        barn.addProperty("name", "Barn");
        cloud.account(EMAIL).houses.put(41L, barn);
        for (String name : new String[]{"Loft", "Attic"}) {
            JsonObject room = new JsonObject();
            // Loft gets room id 42 and Attic 43, both under house 41.
            room.addProperty("roomId", "Loft".equals(name) ? 42L : 43L);
            room.addProperty("houseId", 41L);
            room.addProperty("name", name);
            cloud.account(EMAIL).rooms.put(room.get("roomId").getAsLong(), room);
        }
        // The account sync the lock list's pull to refresh runs.
        LiveData<Data<Object>> sync = new RemoteRepository().getRemoteData();
        // Waits until the sync LiveData holds a response type of 0, the value every seeding test
        // waits for before opening a screen.
        assertTrue(CloudStandIn.idleUntil(() -> sync.getValue().getResponseType() == 0));

        // HouseDao.getHouse(41L) reads the house as the sync stored it on the phone;
        // Companion.start launches the page through the application, where open finds it.
        SettingHouseActivity.Companion.start(RuntimeEnvironment.getApplication(), HouseDao.getHouse(41L));
        SettingHouseActivity settings = open(SettingHouseActivity.class);
        // Compared as sets, so the order in which the sync returns the rooms does not matter.
        assertTrue(CloudStandIn.idleUntil(() -> new HashSet<>(roomsShown(settings)).equals(Set.of("Loft", "Attic"))));
    }

    @Test
    public void nameAlreadyStoredIsRefused() {
        HouseBean stored = new HouseBean();
        stored.setHouseId(7L);
        stored.setName("Cabin");
        // Stored only on the phone through HouseAndRoomDao; the cloud account never gets this
        // house.
        HouseAndRoomDao.saveAll(Collections.singletonList(stored));
        AddHouseActivity screen = nameHouse("Cabin");
        // Waits for any toast; the assertions below check that it is the duplicate-name message.
        CloudStandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);

        // No room step starts, so the screen stops before going on.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.name_already_exists),
                ShadowToast.getTextOfLatestToast());
    }

    /** Rooms loaded again on the house's settings page are let go once the page is closed. */
    @Test
    public void closedHouseSettingsReleaseTheRoomsTheyLoaded() {
        HouseBean barn = new HouseBean();
        barn.setHouseId(41L);
        barn.setName("Barn");
        ActivityController<SettingHouseActivity> settings = Robolectric.buildActivity(SettingHouseActivity.class,
                new Intent().putExtra("extra_key_house", barn)).setup();
        // Only subscriptions made on the test's own thread are recorded, which leaves out any made
        // on background threads.
        Thread main = Thread.currentThread();
        List<Subscription> made = new ArrayList<>();
        // RxJava 1 passes this hook each Subscription that Observable.subscribe returns, so made
        // collects what loadRooms subscribes to.
        RxJavaHooks.setOnObservableReturn(s -> {
            if (Thread.currentThread() == main) made.add(s);
            return s;
        });
        // setup has already loaded the rooms once; this extra call is the only one made while the
        // hook is set, and reset removes the hook before the page closes.
        settings.get().loadRooms(barn);
        RxJavaHooks.reset();
        settings.pause().stop().destroy();
        // Exactly one subscription comes from loadRooms, and destroying the page must have
        // unsubscribed it.
        assertEquals(1, made.size());
        assertTrue(made.get(0).isUnsubscribed());
    }

    /** A house of the account in the cloud with one room. */
    private void putHouse(long houseId, String name, long roomId, String roomName) {
        // Puts one house and one room under the given ids. Calling it again with the same houseId
        // replaces the house entry and adds a second room, as the pairing test does with house 7.
        JsonObject house = new JsonObject(), room = new JsonObject();
        house.addProperty("houseId", houseId);
        house.addProperty("name", name);
        room.addProperty("roomId", roomId);
        room.addProperty("houseId", houseId);
        room.addProperty("name", roomName);
        cloud.account(EMAIL).houses.put(houseId, house);
        cloud.account(EMAIL).rooms.put(roomId, room);
    }

    /** Taps the row of the screen's list that shows this name. */
    private static void tapRow(Activity screen, int listId, String name) {
        RecyclerView list = screen.findViewById(listId);
        List<View> row = new ArrayList<>();
        // Polls, because the adapter may still be filling after the screen opens. The loop skips
        // while there is no adapter and stops at the first row whose views contain the name.
        // findViewsWithText matches text that contains the name, ignoring case.
        assertTrue(CloudStandIn.idleUntil(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount() && row.isEmpty(); i++) {
                ArrayList<View> shown = new ArrayList<>();
                View at = Fixtures.row(list, i);
                at.findViewsWithText(shown, name, View.FIND_VIEWS_WITH_TEXT);
                if (!shown.isEmpty()) row.add(at);
            }
            return !row.isEmpty();
        }));
        // Reached only after the assertion above, so row holds at least one view.
        Fixtures.tap(row.get(0));
    }

    @Test
    public void lockMovedToAnotherHousesRoomMovesInTheCloudAndOnThePhone() {
        putHouse(7L, "Home", 8L, "Hall");
        putHouse(41L, "Barn", 42L, "Loft");
        cloud.putLock(EMAIL, cloudLock("0A1B2C3D4E5F", "Front door"));
        LiveData<Data<Object>> sync = new RemoteRepository().getRemoteData();
        assertTrue(CloudStandIn.idleUntil(() -> sync.getValue().getResponseType() == 0));

        // The path goes house list, Home, room Hall, lock Front door, target house Barn, then
        // target room Loft, and finally the confirm button con.
        tapRow(Robolectric.buildActivity(HouseActivity.class).setup().get(), R.id.house_recycler_view, "Home");
        tapRow(open(SettingHouseActivity.class), R.id.settingHouseRecyclerView, "Hall");
        tapRow(open(SettingRoomActivity.class), R.id.settingRoomLockerRecyclerView, "Front door");
        tapRow(open(TransferHouseActivity.class), R.id.house_recycler_view, "Barn");
        TransferRoomActivity rooms = open(TransferRoomActivity.class);
        tapRow(rooms, R.id.recycler_view, "Loft");
        Fixtures.tap(rooms.findViewById(R.id.con));
        open(SettingHouseSuccessActivity.class);

        JsonObject inCloud = cloud.account(EMAIL).locks.get("0A1B2C3D4E5F");
        // The lock's cloud entry must now carry house 41 and room 42; the phone's copy is checked
        // below for the same pair.
        assertEquals(List.of(41L, 42L), List.of(inCloud.get("houseId").getAsLong(), inCloud.get("roomId").getAsLong()));
        assertEquals("Loft", cloud.account(EMAIL).rooms.get(42L).get("name").getAsString());
        MyLockerBean onPhone = MyLockerDao.getInstance().getLockerByUuid("0A1B2C3D4E5F");
        assertEquals(List.of(41L, 42L), List.of(onPhone.getHouseId(), onPhone.getRoomId()));
    }

    /** An owner with two houses and two locks turns family mode on from the house screen's row, the note confirmed. */
    @Test
    public void ownerWithTwoHousesAndTwoLocksTurnsFamilyModeOn() {
        putHouse(7L, "Home", 8L, "Hall");
        putHouse(41L, "Barn", 42L, "Loft");
        cloud.putLock(EMAIL, cloudLock("0A1B2C3D4E5F", "Front door"));
        cloud.putLock(EMAIL, cloudLock("0A1B2C3D4E60", "Back door"));
        LiveData<Data<Object>> sync = new RemoteRepository().getRemoteData();
        assertTrue(CloudStandIn.idleUntil(() -> sync.getValue().getResponseType() == 0));
        // Makes house 7 the one the house screen opens on.
        LockerConfig.saveLastChooseHouse(7L);

        HouseActivity houses = Robolectric.buildActivity(HouseActivity.class).setup().get();
        View row = houses.findViewById(R.id.family_mode_layout);
        assertTrue(CloudStandIn.idleUntil(row::isShown));
        ArrayList<View> label = new ArrayList<>();
        row.findViewsWithText(label, houses.getString(R.string.house_family_mode), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(!label.isEmpty() && label.get(0).isShown());
        CompoundButton toggle = row.findViewById(R.id.familyModeSwitch);
        assertFalse(toggle.isChecked());
        Fixtures.tap(toggle);
        // The switch flips at once, but LockerConfig's family mode stays off until the dialog is
        // confirmed, as checked next.
        assertTrue(toggle.isChecked());
        // The house's locks aren't reachable remotely (no hub): a note says what family mode means; confirm turns it on.
        assertTrue(CloudStandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertFalse(LockerConfig.isFamilyMode());
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm));
        assertTrue(CloudStandIn.idleUntil(LockerConfig::isFamilyMode));
        assertTrue(toggle.isChecked());
    }

    /** Pairing from a room: House › Home › Study › new device › the deadbolt series › the lock in range › its initial code. */
    @Test
    public void lockPairedFromARoomLandsInThatRoom() {
        putHouse(7L, "Home", 8L, "Hall");
        // Same house id and name as above, so Home stays as it was and gains a second room, 9
        // Study.
        putHouse(7L, "Home", 9L, "Study");
        LiveData<Data<Object>> sync = new RemoteRepository().getRemoteData();
        assertTrue(CloudStandIn.idleUntil(() -> sync.getValue().getResponseType() == 0));
        // Put in range so the scan screen's search can find it.
        StandInLock lock = new StandInLock("C0:FF:EE:00:00:33", "PGD728-0033", "12345678", 10).inRange();
        // The permissions are granted ahead of time, so the scan screen does not stop to ask for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BleUtil.INSTANCE.blePermissionArray());
        SpUtils.putInt("use_scan_unlock_random_value", 50); // an install outside the room scanner's rollout

        tapRow(Robolectric.buildActivity(HouseActivity.class).setup().get(), R.id.house_recycler_view, "Home");
        tapRow(open(SettingHouseActivity.class), R.id.settingHouseRecyclerView, "Study");
        Fixtures.tap(open(SettingRoomActivity.class).findViewById(R.id.settingNewDeviceTextView));
        DeviceListActivity series = open(DeviceListActivity.class);
        ListView list = series.findViewById(R.id.device_list_view);
        int deadbolt = 0;
        while (!series.getString(R.string.device_list_deadbolt_edition).equals(list.getItemAtPosition(deadbolt))) deadbolt++;
        Fixtures.tap(Fixtures.row(list, deadbolt));
        ScanAndConnectActivity scan = open(ScanAndConnectActivity.class);
        assertTrue(Fixtures.runUntil(() -> scan.doorLockAdapter.getDeviceCount() > 0));
        Fixtures.tap(Fixtures.row(scan.recyclerView, 0));
        // Uses peek rather than get, so the Intent stays queued for open to pop.
        assertTrue(Fixtures.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        InputMasterCodeActivity code = open(InputMasterCodeActivity.class);
        ((EditText) code.findViewById(R.id.et_input)).setText("12345678");
        Fixtures.tap(code.findViewById(R.id.tv_ok));
        assertTrue(Fixtures.runUntil(() -> MyLockerDao.getInstance().getLockerByUuid(lock.getDeviceId()) != null));

        // The lock must land in room 9, Study, the room pairing was started from, and not in Hall.
        assertTrue(CloudStandIn.idleUntil(() -> {
            JsonObject inCloud = cloud.account(EMAIL).locks.get(lock.getDeviceId());
            return inCloud != null && inCloud.has("roomId") && inCloud.get("roomId").getAsLong() == 9L;
        }));
        // The phone's stored locker must carry the same room as the cloud.
        MyLockerBean onPhone = MyLockerDao.getInstance().getLockerByUuid(lock.getDeviceId());
        assertEquals(9L, onPhone.getRoomId());
    }
}

