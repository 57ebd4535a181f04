package com.pg.smartlocker.ui.activity;

import static com.pg.smartlocker.testing.Fixtures.cloudLock;
import static com.pg.smartlocker.testing.Fixtures.pull;
import static com.pg.smartlocker.testing.Fixtures.shownLocks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.lock.HostLockActivity;
import com.pg.smartlocker.ui.activity.sys.LoginActivity;
import com.pg.smartlocker.ui.fragment.LockListFragment;
import com.pg.smartlocker.ui.fragment.ProHostLockListFragment;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.common.util.TimeUtils;
import com.pg.standin.cloud.CloudStandIn;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Set;
import com.pg.smartlocker.testing.Fixtures;

/**
 * After signing in and starting the app again, the home screen shows the account's locks
 * the cloud holds (stored by the app's own sync at sign-in); pull to refresh brings in the locks the
 * cloud holds for the account that this phone has not stored yet (backed up from another phone);
 * a tap on a lock's row opens that lock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainActivityLockListTest {
    private static final String EMAIL = "owner@example.com";



    private static Intent nextScreen(Activity screen) {
        assertTrue(CloudStandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void afterSignInAndRestartMainShowsTheAccountsCloudLocksAndRefreshBringsNewOnes() throws Exception {
        CloudStandIn cloud = CloudStandIn.start();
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
        // Signed in on the login screen, then the app started again from the launcher.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("account", 1)).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("Secret123");
        Fixtures.tap(login.findViewById(R.id.tv_login));
        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        Intent restart = nextScreen(Robolectric.buildActivity(SplashScreen.class).setup().get());
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The list's daily check (which also refreshes) already ran today.
        LockerConfig.saveHostListDailyCheckDate(TimeUtils.getTodayDateString());
        cloud.putLock(EMAIL, cloudLock("0A1B2C3D4E61", "Garage"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LockListFragment home = (LockListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ProHostLockListFragment locks = (ProHostLockListFragment) home.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(CloudStandIn.idleUntil(() -> shownLocks(locks).equals(Set.of("Front door", "Back door"))));

        pull(locks.requireView().findViewById(R.id.fragment_host_lock_list_srl));
        assertTrue(CloudStandIn.idleUntil(() -> shownLocks(locks).size() == 3));
        assertEquals(Set.of("Front door", "Back door", "Garage"), shownLocks(locks));

        // With no copy task, no copy-task banner ("Copy tasks"); the grid row's tap area, shown in the
        // window, holds the lock's name; a tap there opens the lock.
        assertFalse(locks.requireView().findViewById(R.id.task_layout).isShown());
        assertFalse(locks.requireView().findViewById(R.id.retry_text_view).isShown());
        View row = Fixtures.gridRow(locks, "Garage");
        View body = row.findViewById(R.id.fragment_locks_grid_item_body);
        Rect shown = new Rect();
        assertTrue(body.getGlobalVisibleRect(shown) && shown.height() == body.getHeight() && body.getHeight() > 0);
        assertTrue(row.findViewById(R.id.fragment_locks_grid_item_name).getParent() == body);
        Fixtures.tap(body);
        assertEquals(HostLockActivity.class.getName(), nextScreen(main).getComponent().getClassName());
    }
}
