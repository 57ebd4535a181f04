package com.pg.smartlocker.ui.fragment;

import static com.pg.smartlocker.testing.Fixtures.cloudLock;
import static com.pg.smartlocker.testing.Fixtures.pull;
import static com.pg.smartlocker.testing.Fixtures.shownLocks;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.sys.LoginActivity;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.standin.cloud.CloudStandIn;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The owner searches the home screen's lock list by name: a lock added to the account and brought in
 * by a pull to refresh is found too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProHostLockListSearchTest {
    private static final String EMAIL = "seeker@example.com";

    /** The home screen's lock list. */
    private static ProHostLockListFragment lockList(MainActivity main) {
        LockListFragment home = (LockListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return (ProHostLockListFragment) home.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The search button, this text typed: whether the list then tells of this result count. */
    private static boolean finds(ProHostLockListFragment locks, String text, String count) throws InterruptedException {
        Fixtures.tap(locks.requireView().findViewById(R.id.fragment_host_lock_list_search));
        Fixtures.settle();
        locks.requireView().<EditText>findViewById(R.id.fragment_host_lock_list_search_edit).setText(text);
        TextView result = locks.requireView().findViewById(R.id.fragment_host_lock_list_result);
        return Fixtures.runUntil(Duration.ofSeconds(10), () -> count.contentEquals(result.getText()));
    }

    /** Issue 108: the search takes in the locks of the latest refresh. */
    @Test
    public void lockAddedAfterASearchIsFound() throws Exception {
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
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("account", 1)).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("Secret123");
        Fixtures.tap(login.findViewById(R.id.tv_login));
        assertTrue(CloudStandIn.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent toMain = shadowOf(login).getNextStartedActivity();
        LockerConfig.saveHostListDailyCheckDate(TimeUtils.getTodayDateString());
        LockerConfig.saveLastChooseListMode(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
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
}
