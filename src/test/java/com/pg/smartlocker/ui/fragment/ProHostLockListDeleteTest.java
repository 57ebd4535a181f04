package com.pg.smartlocker.ui.fragment;

import static com.pg.smartlocker.testing.Fixtures.cloudLock;
import static com.pg.smartlocker.testing.Fixtures.pull;
import static com.pg.smartlocker.testing.Fixtures.shownLocks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.sys.LoginActivity;
import com.pg.smartlocker.ui.fragment.dialog.DeleteLockDialogFragment;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.standin.cloud.CloudStandIn;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import com.pg.smartlocker.testing.Fixtures;

/**
 * The owner deletes a lock from the home screen's lock list (its delete control, then the
 * dialog's delete): the cloud drops it from the account, so a pull to refresh does not bring it back.
 * The owner also searches the list by name, and opens the list's menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProHostLockListDeleteTest {
    private static final String EMAIL = "owner@example.com";

    /** The home screen's lock list (the home screen puts a new one up when its locks change). */
    private static ProHostLockListFragment lockList(MainActivity main) {
        LockListFragment home = (LockListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return (ProHostLockListFragment) home.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The row the list page shows on screen for this lock, once it shows it. */
    private static View row(ProHostLockListFragment locks, String name) {
        RecyclerView list = locks.requireView().findViewById(R.id.fragment_locks_list_recycler);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView shownName = list.getChildAt(i).findViewById(R.id.fragment_locks_list_item_name);
            if (shownName != null && name.contentEquals(shownName.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** The search button, this text typed: whether the list then tells of this result count. */
    private static boolean finds(ProHostLockListFragment locks, String text, String count) throws InterruptedException {
        Fixtures.tap(locks.requireView().findViewById(R.id.fragment_host_lock_list_search));
        Fixtures.settle();
        locks.requireView().<EditText>findViewById(R.id.fragment_host_lock_list_search_edit).setText(text);
        TextView result = locks.requireView().findViewById(R.id.fragment_host_lock_list_result);
        return Fixtures.runUntil(Duration.ofSeconds(10), () -> count.contentEquals(result.getText()));
    }

    /** The owner, with a house, a room and three locks in the cloud, signed in: the home screen. */
    private static MainActivity ownersHome(CloudStandIn cloud) {
        JsonObject house = new JsonObject();
        house.addProperty("houseId", 7);
        house.addProperty("name", "Home");
        JsonObject room = new JsonObject();
        room.addProperty("roomId", 8);
        room.addProperty("houseId", 7);
        room.addProperty("name", "Hall");
        CloudStandIn.Account account = cloud.putAccount(EMAIL, SHA256Util.hash("Secret123"));
        account.houses.put(7L, house);
        account.rooms.put(8L, room);
        cloud.putLock(EMAIL, cloudLock("0A1B2C3D4E5F", "Front door"));
        cloud.putLock(EMAIL, cloudLock("0A1B2C3D4E60", "Back door"));
        cloud.putLock(EMAIL, cloudLock("0A1B2C3D4E61", "Side door"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("account", 1)).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("Secret123");
        Fixtures.tap(login.findViewById(R.id.tv_login));
        assertTrue(CloudStandIn.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        LockerConfig.saveHostListDailyCheckDate(TimeUtils.getTodayDateString());
        // The owner shows the locks as a list (its rows carry the delete control).
        LockerConfig.saveLastChooseListMode(true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void deletedLockStaysDeletedAfterRefresh() throws Exception {
        CloudStandIn cloud = CloudStandIn.start();
        MainActivity main = ownersHome(cloud);
        ProHostLockListFragment locks = lockList(main);
        assertTrue(CloudStandIn.idleUntil(() -> shownLocks(locks).equals(Set.of("Front door", "Back door", "Side door"))));

        View[] frontDoor = new View[1];
        assertTrue(CloudStandIn.idleUntil(() -> (frontDoor[0] = row(locks, "Front door")) != null));
        Fixtures.tap(frontDoor[0].findViewById(R.id.tv_delete));
        DeleteLockDialogFragment[] dialog = new DeleteLockDialogFragment[1];
        assertTrue(CloudStandIn.idleUntil(() -> (dialog[0] = (DeleteLockDialogFragment) locks.getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof DeleteLockDialogFragment).findFirst().orElse(null)) != null));
        Fixtures.tap(dialog[0].requireView().findViewById(R.id.dialog_common_confirm));
        assertTrue(CloudStandIn.idleUntil(() -> shownLocks(lockList(main)).equals(Set.of("Back door", "Side door"))));
        assertFalse(cloud.account(EMAIL).locks.containsKey("0A1B2C3D4E5F"));

        cloud.putLock(EMAIL, cloudLock("0A1B2C3D4E62", "Garage"));
        ProHostLockListFragment refreshed = lockList(main);
        pull(refreshed.requireView().findViewById(R.id.fragment_host_lock_list_srl));
        assertTrue(CloudStandIn.idleUntil(() -> shownLocks(refreshed).contains("Garage")));
        assertEquals(Set.of("Back door", "Side door", "Garage"), shownLocks(refreshed));
    }

    /** The owner searches the list by name; a lock a pull to refresh brought in is found too. */
    @Test
    public void lockAddedAfterASearchIsFound() throws Exception {
        CloudStandIn cloud = CloudStandIn.start();
        MainActivity main = ownersHome(cloud);
        ProHostLockListFragment locks = lockList(main);
        assertTrue(CloudStandIn.idleUntil(() -> shownLocks(locks).contains("Back door")));
        assertTrue(finds(locks, "Back", "1 result"));
        Fixtures.tap(locks.requireView().findViewById(R.id.fragment_host_lock_list_search_close));

        cloud.putLock(EMAIL, cloudLock("0A1B2C3D4E62", "Garage"));
        ProHostLockListFragment refreshed = lockList(main);
        pull(refreshed.requireView().findViewById(R.id.fragment_host_lock_list_srl));
        assertTrue(CloudStandIn.idleUntil(() -> shownLocks(refreshed).contains("Garage")));
        assertTrue(finds(refreshed, "Garage", "1 result"));
    }

    /** The list's menu (its more button) dims the screen behind it once for one opening. */
    @Test
    public void menuDimsTheScreenOnceWhenOpened() throws Exception {
        CloudStandIn cloud = CloudStandIn.start();
        MainActivity main = ownersHome(cloud);
        ProHostLockListFragment locks = lockList(main);
        assertTrue(CloudStandIn.idleUntil(() -> shownLocks(locks).contains("Front door")));

        // Every change of the screen's window (its dimming) as the screen is told of it.
        Window window = main.getWindow();
        Window.Callback screen = window.getCallback();
        List<Float> dims = new ArrayList<>();
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onWindowAttributesChanged")) {
                        dims.add(((WindowManager.LayoutParams) args[0]).alpha);
                    }
                    return method.invoke(screen, args);
                }));
        Fixtures.tap(locks.requireView().findViewById(R.id.fragment_host_lock_list_more_menu));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(List.of(0.3f), dims);
    }
}
