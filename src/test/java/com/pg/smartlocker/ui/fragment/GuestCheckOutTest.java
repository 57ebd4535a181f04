package com.pg.smartlocker.ui.fragment;

import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.SplashScreen;
import com.pg.smartlocker.ui.activity.user.guest.AddTempUserNameActivity;
import com.pg.smartlocker.ui.fragment.dialog.DeleteLockDialogFragment;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A guest with two accepted keys, his account synced (his list's pull), checks out of one (the shared
 * list's Delete › Delete): its code leaves the lock, the key leaves the phone (the home screen shows
 * the other key's lock page), the other key stays; after the app's next start (its account sync) the
 * key stays gone.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestCheckOutTest {
    private static final String HOST = "host@example.com", GUEST = "gus@example.com";

    /** The screens opened, to be closed as the app's process ends. */
    private final Fixtures.Screens screens = new Fixtures.Screens();

    /** The host's lock in range, stored as his and backed up (with its MAC); the token of the guest code he shares for it. */
    private String share(CloudStandIn cloud, StandInLock lock, String name) throws Exception {
        BluetoothBean bean = Fixtures.backedUpLock(cloud, HOST, lock, name);
        Activity screen = screens.open(AddTempUserNameActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddTempUserNameActivity.class).putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean));
        return Fixtures.shareGuestCode(screen, "Gus", screens::next);
    }

    /** The shared list the home screen shows, once it is there. */
    private static GuestListFragment sharedList(MainActivity main) {
        Fragment[] page = new Fragment[1];
        assertTrue(Fixtures.runUntil(() -> {
            Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            page[0] = home == null ? null : home.getChildFragmentManager().findFragmentById(R.id.fragment_container);
            return page[0] instanceof GuestListFragment && page[0].getView() != null;
        }));
        return (GuestListFragment) page[0];
    }

    /** The key rows the shared list shows, by name, once it shows these names. */
    private static Map<String, View> rows(MainActivity main, Set<String> names) {
        RecyclerView list = sharedList(main).requireView().findViewById(R.id.lock_recycler_view);
        Map<String, View> rows = new LinkedHashMap<>();
        Fixtures.runUntil(() -> {
            rows.clear();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                TextView name = Fixtures.row(list, i).findViewById(R.id.fragment_locks_list_item_name);
                if (name != null) rows.put(name.getText().toString(), Fixtures.row(list, i));
            }
            return rows.keySet().equals(names);
        });
        assertEquals(names, rows.keySet());
        return rows;
    }

    /** The home screen shows the back door's lock page, its one key; the front door's key is not stored. */
    private static void onlyTheBackDoor(MainActivity main, StandInLock front, StandInLock back) {
        TextView title = Fixtures.lockPage(main).requireView().findViewById(R.id.tv_title);
        assertTrue(Fixtures.runUntil(() -> "Back door".contentEquals(title.getText())));
        assertNull(LockerManager.getInstance().getTempLockByUuid(front.getDeviceId()));
        assertNotNull(LockerManager.getInstance().getTempLockByUuid(back.getDeviceId()));
    }

    @Test
    public void guestChecksOutOfOneKeyAndKeepsTheOther() throws Exception {
        CloudStandIn cloud = Fixtures.signedIn(HOST, "Secret123");
        StandInLock front = pairedLock("94"), back = pairedLock("95");
        String frontToken = share(cloud, front, "Front door"), backToken = share(cloud, back, "Back door");
        String frontCode = front.getCodes().values().iterator().next(), backCode = back.getCodes().values().iterator().next();

        // Gus, on his phone, accepts both keys (the main screens his login and his first key start are
        // left unopened); his list's pull syncs his account.
        cloud.putAccount(GUEST, SHA256Util.hash("Secret123"));
        Fixtures.signInOnASecondPhone(GUEST, "Secret123");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity scan = Fixtures.acceptKey(frontToken, screens);
        assertTrue(Fixtures.runUntil(() -> shadowOf(scan).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        MainActivity main = (MainActivity) screens.next(Fixtures.acceptKey(backToken, screens));
        SwipeRefreshLayout refresh = sharedList(main).requireView().findViewById(R.id.srl_refresh);
        Fixtures.pull(refresh);
        assertTrue(Fixtures.runUntil(() -> !refresh.isRefreshing()));

        // The front door's Delete › Delete.
        Fixtures.tap(rows(main, Set.of("Front door", "Back door")).get("Front door").findViewById(R.id.tv_delete));
        GuestListFragment page = sharedList(main);
        DialogFragment[] dialog = new DialogFragment[1];
        assertTrue(Fixtures.runUntil(() -> {
            for (Fragment shown : page.getChildFragmentManager().getFragments()) {
                if (shown instanceof DeleteLockDialogFragment) dialog[0] = (DialogFragment) shown;
            }
            return dialog[0] != null && dialog[0].getView() != null;
        }));
        Fixtures.tap(dialog[0].requireView().findViewById(R.id.dialog_common_confirm));
        String done = UIUtil.getString(R.string.delete_success);
        Fixtures.runUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(done, ShadowToast.getTextOfLatestToast());

        // Its code left the front door; the back door's stays, and is the one key left.
        assertFalse(front.getCodes().containsValue(frontCode));
        assertTrue(back.getCodes().containsValue(backCode));
        onlyTheBackDoor(main, front, back);

        // The app's process ends and it starts again (its account sync): the front door stays gone.
        screens.restartApp();
        onlyTheBackDoor((MainActivity) screens.next(screens.open(SplashScreen.class, null)), front, back);
    }
}
