package com.pg.smartlocker.ui.fragment;

import static com.pg.smartlocker.testing.Fixtures.cloudLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static com.pg.smartlocker.testing.Fixtures.shownLocks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.SplashScreen;
import com.pg.smartlocker.ui.activity.lock.HostLockActivity;
import com.pg.smartlocker.ui.activity.user.guest.AddTempUserNameActivity;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * An account with a house and its own lock accepts a key shared with it: the home screen
 * shows the shared list; its role switch brings the account's own locks back, the owner list's menu
 * (mode row) the shared list again; after the app starts again (its account sync) the key is still
 * listed, once, and opens its lock.
 */
@RunWith(RobolectricTestRunner.class)
public class LockListFragmentRoleTest {
    private static final String SHARER = "friend@example.com", ANN = "ann@example.com";

    /** The screens opened, to be closed as the app's process ends. */
    private final Fixtures.Screens screens = new Fixtures.Screens();

    /** The list page the home screen shows (owned or shared), once it is there. */
    private static Fragment listPage(MainActivity main, Class<? extends Fragment> type) {
        Fragment[] page = new Fragment[1];
        assertTrue(type.getSimpleName(), Fixtures.runUntil(() -> {
            Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return home != null && type.isInstance(page[0] = home.getChildFragmentManager().findFragmentById(R.id.fragment_container));
        }));
        return page[0];
    }

    /** The shared list's one key, once it is shown: the front door's row (after it, the list's add row). */
    private static View sharedRow(GuestListFragment page) {
        RecyclerView list = page.requireView().findViewById(R.id.lock_recycler_view);
        assertTrue(Fixtures.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = Fixtures.row(list, i).findViewById(R.id.fragment_locks_list_item_name);
            if (name != null) names.add(name.getText().toString());
        }
        assertEquals(List.of("Front door"), names);
        return Fixtures.row(list, 0);
    }

    @Test
    public void ownerWithAcceptedKeySwitchesListsAndKeepsTheKeyAfterARestart() throws Exception {
        // The sharer's lock and the guest code he shares for it (set at the lock), its token shown.
        CloudStandIn cloud = Fixtures.signedIn(SHARER, "Secret123");
        StandInLock front = pairedLock("81");
        BluetoothBean frontBean = Fixtures.backedUpLock(cloud, SHARER, front, "Front door");
        Activity name = screens.open(AddTempUserNameActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddTempUserNameActivity.class).putExtra(BluetoothBean.EXTRA_BLUETOOTH, frontBean));
        String token = Fixtures.shareGuestCode(name, "Ann", screens::next);

        // Ann owns a house with her garage lock; on her phone she signs in, then enters the token
        // (Begin › received an invitation › the guides › InputKey) and the scan sets the code.
        CloudStandIn.Account ann = cloud.putAccount(ANN, SHA256Util.hash("Secret123"));
        ann.houses.put(7L, JsonParser.parseString("{\"houseId\":7,\"name\":\"Home\"}").getAsJsonObject());
        ann.rooms.put(8L, JsonParser.parseString("{\"roomId\":8,\"houseId\":7,\"name\":\"Hall\"}").getAsJsonObject());
        cloud.putLock(ANN, cloudLock("0A1B2C3D4E5F", "Garage"));
        Fixtures.signInOnASecondPhone(ANN, "Secret123");

        // Accepted: the home screen shows the shared list with the front door.
        MainActivity main = (MainActivity) screens.next(Fixtures.acceptKey(token, screens));
        GuestListFragment shared = (GuestListFragment) listPage(main, GuestListFragment.class);
        sharedRow(shared);

        // The role switch brings her own locks back.
        Fixtures.tap(shared.requireView().findViewById(R.id.fragment_guest_lock_list_switch));
        ProHostLockListFragment own = (ProHostLockListFragment) listPage(main, ProHostLockListFragment.class);
        assertTrue(Fixtures.runUntil(() -> shownLocks(own).contains("Garage")));
        assertEquals(Set.of("Garage"), shownLocks(own));

        // The menu's mode row (Shared access) switches to the shared list again.
        Fixtures.tap(own.requireView().findViewById(R.id.fragment_host_lock_list_more_menu));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView mode = menu.findViewById(R.id.dialog_menu_select_mode_name);
        assertTrue(mode.isShown());
        assertEquals(UIUtil.getString(R.string.shared_access), mode.getText().toString());
        Fixtures.tap(menu.findViewById(R.id.dialog_menu_select_mode));
        sharedRow((GuestListFragment) listPage(main, GuestListFragment.class));

        // The app's process ends (its screens, its Bluetooth scan and links go with it) and it starts
        // again: after its account sync the key is still listed, once, and opens the front door.
        screens.restartApp();
        MainActivity restarted = (MainActivity) screens.next(screens.open(SplashScreen.class, null));
        Fixtures.tap(sharedRow((GuestListFragment) listPage(restarted, GuestListFragment.class)));
        HostLockFragment lockTab = (HostLockFragment) Fixtures.lockPage((HostLockActivity) screens.next(restarted)).pagerAdapter.getItem(0);
        settle();
        // The key's first opening shows the host's message; OK, then a tap on the lock.
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm));
        Fixtures.tapLock(lockTab);
        assertTrue(Fixtures.runUntil(front::isOpen));
    }
}
