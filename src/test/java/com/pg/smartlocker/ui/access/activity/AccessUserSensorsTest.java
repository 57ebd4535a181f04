package com.pg.smartlocker.ui.access.activity;

import static com.pg.smartlocker.testing.Fixtures.MASTER_CODE;
import static com.pg.smartlocker.testing.Fixtures.OWNER_PASSCODE;
import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.builder.BLERequest;
import com.pg.smartlocker.ui.access.fragment.NewUserFingerprintFailedFragment;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.view.TitleTextView;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.pg.standin.lock.StandInLockSensors;
import com.quarinor.smartlock.pro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Access users with a fingerprint, a card or a face: a new access user begun from the access tab of
 * a lock with access users and face recognition (PGD899GR) is saved at the lock, the cloud and the
 * access tab, and enrols its credential under the user at the lock (a card only once presented, a
 * face read back from the lock's camera); the fingerprint user's list takes a second finger
 * (nothing presented first: the fail step), renames it at the lock and deletes it at the lock and
 * the cloud, the card user's card is deleted at the lock (999 cards: command 6E) and the cloud, and
 * a duress finger is kept at the cloud and shown on the Emergency screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessUserSensorsTest {
    private static final String EMAIL = "sensors.owner@example.com";
    /** The screens this test showed, left at its end as a phone leaves them (their work ends with them). */
    private static final List<ActivityController<?>> SHOWN = new ArrayList<>();

    @After
    public void leaveTheScreens() {
        for (int i = SHOWN.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = SHOWN.get(i);
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        SHOWN.clear();
    }

    /** The screen of this type the last action started (others it started are passed over), shown. */
    private static <T extends Activity> ActivityController<T> open(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(type.getSimpleName() + " not started; toast: " + ShadowToast.getTextOfLatestToast(), intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        SHOWN.add(screen);
        return screen;
    }

    private static <T extends Activity> T next(Class<T> type) {
        return open(type).get();
    }

    /** As next, with the screen it leaves paused and stopped as a phone does. */
    private static <T extends Activity> T over(ActivityController<?> left, Class<T> type) {
        left.pause();
        T shown = next(type);
        left.stop();
        return shown;
    }

    /** The access tab of the owner's lock page as the app shows it, once its refresh is done. */
    private static View accessTab() throws Exception {
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        SHOWN.add(shown);
        return Fixtures.accessTab(shown.get());
    }

    /** A stand-in PGD899GR paired as the owner's lock, in the signed-in account, in range. */
    private static StandInLock lock(CloudStandIn cloud, String suffix) {
        // A request an earlier test left running would hold the queue: its timeout went with that test's looper.
        BLERequest.getInstance().clear();
        StandInLock lock = new StandInLock("C0:FF:EE:00:00:" + suffix, "PGD899GR-00" + suffix, "12345678", 10)
                .model(136).paired(MASTER_CODE, OWNER_PASSCODE).inRange();
        BluetoothBean bean = ownersLock(lock, 136, "");
        cloud.putLock(EMAIL, "{\"id\":\"" + bean.getUuid() + "\"}");
        return lock;
    }

    /** New user › name (a family member: no access time) › the access type of this title; the sensor screen of that type. */
    private static <T extends Activity> T newUser(String name, int accessType, Class<T> screen) throws Exception {
        Fixtures.tap(accessTab().findViewById(R.id.tv_access_add));
        Fixtures.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.new_user_view));
        NewUserActivity newUser = next(NewUserActivity.class);
        settle();
        newUser.<EditText>findViewById(R.id.user_name_edit_text).setText(name);
        Fixtures.tap(newUser.findViewById(R.id.next_text_view));
        settle();
        AccessTypeActivity types = next(AccessTypeActivity.class);
        RecyclerView list = types.findViewById(R.id.recycler_view);
        String title = types.getString(accessType);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Fixtures.row(list, i);
            if (title.contentEquals(row.<TextView>findViewById(R.id.access_type_name_text_view).getText())) {
                Fixtures.tap(row);
                break;
            }
        }
        settle();
        return next(screen);
    }

    /** The access user kept at the cloud for the lock under this user id. */
    private static JsonObject cloudUser(CloudStandIn cloud, StandInLock lock, long userId) {
        return cloud.account(EMAIL).accessUsers.get(lock.getDeviceId()).get(userId);
    }

    @Test
    public void fingerprintUserIsSavedAndItsFingersAreEnrolledRenamedAndDeleted() throws Exception {
        CloudStandIn cloud = signedIn(EMAIL, "secret-1");
        StandInLock lock = lock(cloud, "2A");
        StandInLockSensors sensors = StandInLockSensors.of(lock);

        NewUserFingerprintActivity enrol = newUser("Finn", R.string.access_type_fingerprint, NewUserFingerprintActivity.class);
        settle();
        // Saved at the lock before it enrols for him; his finger is kept under him.
        StandInLock.AccessUser atLock = lock.getAccessUser(1);
        assertNotNull(atLock);
        assertEquals(1, sensors.present(1));
        assertTrue(runUntil(enrol::isFinishing));
        assertEquals(Map.of(1, ""), sensors.getUserSensors(1, 1));
        assertEquals(1, cloudUser(cloud, lock, 1).getAsJsonArray("fpts").size());
        RecyclerView users = accessTab().findViewById(R.id.rv_access_users);
        assertEquals(1, users.getAdapter().getItemCount());

        // His detail › fingerprints › a new one: nothing presented gives the fail step, a retry takes it.
        Fixtures.tap(Fixtures.row(users, 0));
        AccessUserDetailActivity detail = next(AccessUserDetailActivity.class);
        Fixtures.tap(detail.findViewById(R.id.fingerprint_text_view));
        ActivityController<UserFingerprintListActivity> list = open(UserFingerprintListActivity.class);
        RecyclerView fingers = list.get().findViewById(R.id.recycler_view);
        assertTrue(runUntil(() -> fingers.getAdapter().getItemCount() == 1));
        Fixtures.tap(list.get().findViewById(R.id.new_fingerprint_text_view));
        settle();
        NewUserFingerprintActivity again = over(list, NewUserFingerprintActivity.class);
        assertTrue(runUntil(() -> again.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof NewUserFingerprintFailedFragment) || runUntil(() -> again.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof NewUserFingerprintFailedFragment));
        Fixtures.tap(again.findViewById(R.id.retry_text_view));
        settle();
        assertEquals(2, sensors.present(1));
        assertTrue(runUntil(again::isFinishing));
        list.restart().resume();
        assertEquals(2, sensors.getUserSensors(1, 1).size());
        assertEquals(2, cloudUser(cloud, lock, 1).getAsJsonArray("fpts").size());

        // Renamed: the lock keeps the name, and the list read from it shows it.
        assertTrue(runUntil(() -> fingers.getAdapter().getItemCount() == 2));
        Fixtures.tap(Fixtures.row(fingers, 1));
        EditUserSensorActivity edit = over(list, EditUserSensorActivity.class);
        edit.<EditText>findViewById(R.id.name_edit_text).setText("Left thumb");
        Fixtures.tap(edit.findViewById(R.id.save_text_view));
        assertTrue(runUntil(edit::isFinishing));
        list.restart().resume();
        assertEquals("Left thumb", sensors.getSensors(1).get(2));
        assertTrue(runUntil(() -> "Left thumb".contentEquals(((TextView) Fixtures.row(fingers, 1)
                .findViewById(R.id.nameTextView)).getText())));

        // Deleted from its edit screen's title bar: gone at the lock and the cloud.
        Fixtures.tap(Fixtures.row(fingers, 1));
        EditUserSensorActivity delete = over(list, EditUserSensorActivity.class);
        TextView action = delete.findViewById(R.id.tv_right);
        assertEquals(delete.getString(R.string.delete_user_fingerprint), action.getText().toString());
        Fixtures.tap(action);
        settle();
        Fixtures.tap(((DialogFragment) delete.getSupportFragmentManager().findFragmentByTag("DeleteSensorDialog")).requireView()
                .findViewById(R.id.dialog_common_confirm));
        assertTrue(runUntil(delete::isFinishing));
        list.restart().resume();
        assertEquals(Map.of(1, ""), sensors.getUserSensors(1, 1));
        assertEquals(1, cloudUser(cloud, lock, 1).getAsJsonArray("fpts").size());
        assertTrue(runUntil(() -> fingers.getAdapter().getItemCount() == 1));

        // A duress finger from his detail's duress row: enrolled under him, his hostage alarm kept
        // at the cloud, and shown when the Emergency screen opens again.
        Fixtures.tap(detail.findViewById(R.id.duress_alarm_text_view));
        Fixtures.tap(next(EmergencyFingerprintActivity.class).findViewById(R.id.new_fingerprint_text_view));
        NewEmergencyFingerprintActivity duress = next(NewEmergencyFingerprintActivity.class);
        settle();
        assertEquals(2, sensors.present(1));
        assertTrue(runUntil(duress::isFinishing));
        assertEquals(2, sensors.getUserSensors(1, 1).size());
        JsonObject kept = cloudUser(cloud, lock, 1);
        assertEquals("Y", kept.get("alertStatus").getAsString());
        assertEquals("Y", kept.getAsJsonArray("fpts").get(1).getAsJsonObject().get("alertStatus").getAsString());
        Fixtures.tap(detail.findViewById(R.id.duress_alarm_text_view));
        EmergencyFingerprintActivity emergency = next(EmergencyFingerprintActivity.class);
        assertEquals(View.VISIBLE, emergency.findViewById(R.id.alarm_fingerprint_text_view).getVisibility());
        assertEquals(View.GONE, emergency.findViewById(R.id.new_fingerprint_text_view).getVisibility());
    }

    @Test
    public void cardUserIsSavedAndItsCardEnrolledOnlyWhenPresentedThenDeleted() throws Exception {
        CloudStandIn cloud = signedIn(EMAIL, "secret-1");
        StandInLock lock = lock(cloud, "2B");
        StandInLockSensors sensors = StandInLockSensors.of(lock);

        IntroCardActivity card = newUser("Cara", R.string.access_type_rfid, IntroCardActivity.class);
        // Next with no card at the reader: after the lock's enrolment time it offers Next again.
        Fixtures.tap(card.findViewById(R.id.next_text_view));
        settle();
        assertNotNull(lock.getAccessUser(1));
        assertTrue(runUntil(() -> card.findViewById(R.id.next_text_view).getVisibility() == View.VISIBLE)
                || runUntil(() -> card.findViewById(R.id.next_text_view).getVisibility() == View.VISIBLE));
        assertTrue(!card.isFinishing() && sensors.getSensors(2).isEmpty());

        Fixtures.tap(card.findViewById(R.id.next_text_view));
        settle();
        assertEquals(View.VISIBLE, card.findViewById(R.id.stop_text_view).getVisibility());
        assertEquals(1, sensors.present(2));
        assertTrue(runUntil(card::isFinishing));
        assertEquals(Map.of(1, ""), sensors.getUserSensors(2, 1));
        assertEquals(1, cloudUser(cloud, lock, 1).getAsJsonArray("rfids").size());
        RecyclerView users = accessTab().findViewById(R.id.rv_access_users);
        assertEquals(1, users.getAdapter().getItemCount());

        // Her detail › cards › the card › Delete on this 999-card lock: gone at the lock, the cloud and the list.
        Fixtures.tap(Fixtures.row(users, 0));
        Fixtures.tap(next(AccessUserDetailActivity.class).findViewById(R.id.rfid_text_view));
        ActivityController<UserCardListActivity> list = open(UserCardListActivity.class);
        RecyclerView cards = list.get().findViewById(R.id.recycler_view);
        // The row is taken once the list's last load has ended (its spinner gone), so no later load rebinds it.
        SwipeRefreshLayout loading = list.get().findViewById(R.id.swipe_refresh_layout);
        assertTrue(runUntil(() -> cards.getAdapter().getItemCount() == 1 && !loading.isRefreshing()));
        settle();
        Fixtures.tap(Fixtures.row(cards, 0));
        EditUserSensorActivity delete = over(list, EditUserSensorActivity.class);
        Fixtures.tap(delete.findViewById(R.id.tv_right));
        settle();
        Fixtures.tap(((DialogFragment) delete.getSupportFragmentManager().findFragmentByTag("DeleteSensorDialog")).requireView()
                .findViewById(R.id.dialog_common_confirm));
        assertTrue(runUntil(delete::isFinishing));
        list.restart().resume();
        assertTrue(sensors.getSensors(2).isEmpty());
        assertEquals(0, cloudUser(cloud, lock, 1).getAsJsonArray("rfids").size());
        assertTrue(runUntil(() -> cards.getAdapter().getItemCount() == 0));
    }

    @Test
    public void faceUserIsSavedAndItsFaceReadBackFromTheLock() throws Exception {
        CloudStandIn cloud = signedIn(EMAIL, "secret-1");
        StandInLock lock = lock(cloud, "2C");

        FaceEnrollmentGuideActivity guide = newUser("Faye", R.string.access_type_face, FaceEnrollmentGuideActivity.class);
        settle();
        // Saved at the lock, so its camera can take her face; OK before it has one keeps the screen.
        assertNotNull(lock.getAccessUser(1));
        Fixtures.tap(guide.findViewById(R.id.face_enrollment_guide_ok));
        settle();
        assertFalse(guide.isFinishing());
        StandInLockSensors.of(lock).enrolFace(1);
        Fixtures.tap(guide.findViewById(R.id.face_enrollment_guide_ok));
        assertTrue(runUntil(guide::isFinishing));
        assertEquals(1, cloudUser(cloud, lock, 1).get("faceCount").getAsInt());

        RecyclerView users = accessTab().findViewById(R.id.rv_access_users);
        assertEquals(1, users.getAdapter().getItemCount());
        Fixtures.tap(Fixtures.row(users, 0));
        TitleTextView faces = next(AccessUserDetailActivity.class).findViewById(R.id.face_id_text_view);
        assertEquals("1", faces.getText().toString());
    }
}
