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
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.view.DateTimePickerView;
import com.pg.smartlocker.view.EditChangeText;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Set;
import com.pg.smartlocker.testing.Fixtures;

/**
 * A new access user with a passcode, added from the owner's access tab of a PGK7SWH (a lock
 * that takes its users by command): the user gets a free id, the share screen opens, the code
 * opens the lock, a changed access time reaches the lock, and the deleted user's code is gone from
 * the lock, the user from the cloud and the access tab. An e-badge user on the id the owner chose,
 * its e-badge deleted from its share screen, leaves the cloud and the access tab the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPasscodeActivityTest {

    /** The screen of this type the last action started (others it started, e.g. the main screen, are passed over). */
    private static <T extends Activity> T next(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(type.getSimpleName() + " not started; toast: " + ShadowToast.getTextOfLatestToast(), intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tapFirstRow(RecyclerView list) {
        Fixtures.tap(Fixtures.row(list, 0));
    }

    /** The menu the title bar's tap opened, laid out as it shows. */
    private static RecyclerView menu() {
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recycler_view);
        assertTrue(runUntil(() -> menu.getWidth() > 0));
        return menu;
    }

    /** The access tab of the owner's lock page, as the app (MainActivity) shows it, on screen. */
    private static View accessTab() throws Exception {
        return Fixtures.accessTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void newUserWithPasscodeOpensTheLockAndItsTimeChanges() throws Exception {
        CloudStandIn cloud = signedIn("owner@example.com", "secret-1");
        StandInLock lock = new StandInLock("C0:FF:EE:00:00:1B", "PGD728-001B", "12345678", 10)
                .model(102).paired(MASTER_CODE, OWNER_PASSCODE).inRange();
        BluetoothBean bean = ownersLock(lock, 102, "");
        cloud.putLock("owner@example.com", "{\"id\":\"" + bean.getUuid() + "\"}");

        View add = accessTab().findViewById(R.id.tv_access_add);
        assertTrue(add.isShown());
        Fixtures.tap(add);
        Fixtures.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.new_user_view));
        NewUserActivity newUser = next(NewUserActivity.class);
        settle();
        newUser.<EditText>findViewById(R.id.user_name_edit_text).setText("Dora");
        Fixtures.tap(newUser.findViewById(R.id.next_text_view));
        settle();
        // The default role (family member) is permanent: no access time, and the code typed twice.
        tapFirstRow(next(AccessTypeActivity.class).findViewById(R.id.recycler_view));
        settle();
        NewPasscodeActivity passcode = next(NewPasscodeActivity.class);
        assertFalse(passcode.findViewById(R.id.time_passcode_edit_text).isShown());
        assertTrue(passcode.findViewById(R.id.confirm_passcode_edit_text).isShown());
        passcode.<EditChangeText>findViewById(R.id.passcode_edit_text).setText("482916");
        passcode.<EditText>findViewById(R.id.confirm_passcode_edit_text).setText("482916");
        Fixtures.tap(passcode.findViewById(R.id.save_text_view));
        settle();

        next(ShareAccessCodeActivity.class);
        assertTrue(lock.enterCode("482916"));
        assertEquals(0x21, lock.getAccessUser(1).type);
        byte[] window = lock.getAccessUser(1).window.clone();

        // After the tab's refresh she reads back permanent: no dates on her detail.
        View refreshed = accessTab();
        assertTrue(runUntil(() -> !refreshed.<SwipeRefreshLayout>findViewById(R.id.srl_access).isRefreshing()));
        tapFirstRow(refreshed.findViewById(R.id.rv_access_users));
        AccessUserDetailActivity detail = next(AccessUserDetailActivity.class);
        assertEquals(detail.getString(R.string.access_user_detail_title),
                detail.<TextView>findViewById(R.id.access_time_title_text_view).getText().toString());
        Fixtures.tap(detail.findViewById(R.id.access_time_layout_view));
        ChangeAccessTimeActivity change = next(ChangeAccessTimeActivity.class);
        change.<DateTimePickerView>findViewById(R.id.end_date_time_picker_view)
                .setDateText(System.currentTimeMillis() + 3 * 86_400_000L, bean.getTimeZone());
        Fixtures.tap(change.findViewById(R.id.next_text_view));
        settle();
        assertTrue(change.isFinishing());
        assertFalse(Arrays.equals(window, lock.getAccessUser(1).window));

        // Deleted from its access code's menu: its code gone from the lock, the user from the cloud and the access tab, also after its refresh.
        tapFirstRow(accessTab().findViewById(R.id.rv_access_users));
        Fixtures.tap(next(AccessUserDetailActivity.class).findViewById(R.id.access_code_text_view));
        ShareAccessCodeActivity code = next(ShareAccessCodeActivity.class);
        Fixtures.tap(code.findViewById(R.id.iv_right));
        Fixtures.tap(Fixtures.row(menu(), 1));
        settle();
        Fixtures.tap(((DialogFragment) code.getSupportFragmentManager().findFragmentByTag("DeleteAccessUserDialog")).requireView()
                .findViewById(R.id.dialog_common_confirm));
        settle();
        assertEquals(code.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.enterCode("482916"));
        assertTrue(cloud.account("owner@example.com").accessUsers.get(bean.getUuid()).isEmpty());
        View tab = accessTab();
        assertTrue(runUntil(() -> !tab.<SwipeRefreshLayout>findViewById(R.id.srl_access).isRefreshing()));
        assertEquals(0, tab.<RecyclerView>findViewById(R.id.rv_access_users).getAdapter().getItemCount());
    }

    /** An e-badge user added from the access tab, back on the access tab after her share screen, her e-badge deleted from its share screen: gone from the cloud and the access tab, also after its refresh. */
    @Test
    public void deletedEBadgeUserLeavesTheAccessTab() throws Exception {
        CloudStandIn cloud = signedIn("owner@example.com", "secret-1");
        StandInLock lock = new StandInLock("C0:FF:EE:00:00:1C", "PGD728-001C", "12345678", 10)
                .model(102).paired(MASTER_CODE, OWNER_PASSCODE).inRange();
        BluetoothBean bean = ownersLock(lock, 102, "");
        cloud.putLock("owner@example.com", "{\"id\":\"" + bean.getUuid() + "\"}");

        Fixtures.tap(accessTab().findViewById(R.id.tv_access_add));
        Fixtures.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.new_user_view));
        NewUserActivity newUser = next(NewUserActivity.class);
        settle();
        newUser.<EditText>findViewById(R.id.user_name_edit_text).setText("Eva");
        // A guest: the refresh lists her role as phone A gave it.
        Fixtures.tap(newUser.findViewById(R.id.user_role_drop_down_view));
        settle();
        DialogFragment wheel = null;
        for (Fragment fragment : newUser.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) wheel = (DialogFragment) fragment;
        }
        NumberPicker roles = wheel.requireView().findViewById(R.id.dialog_common_picker);
        roles.setValue(Arrays.asList(roles.getDisplayedValues()).indexOf(newUser.getString(R.string.user_role_guest)));
        Fixtures.tap(wheel.requireView().findViewById(R.id.dialog_common_confirm));
        settle();
        // An id of the owner's choice, not the lowest free one.
        newUser.<EditChangeText>findViewById(R.id.user_id_edit_text).setText("7");
        Fixtures.tap(newUser.findViewById(R.id.next_text_view));
        settle();
        NewAccessTimeActivity time = next(NewAccessTimeActivity.class);
        Fixtures.tap(time.findViewById(R.id.next_text_view));
        settle();
        AccessTypeActivity type = next(AccessTypeActivity.class);
        Fixtures.tap(Fixtures.row(type.<RecyclerView>findViewById(R.id.recycler_view), 1));
        settle();
        NewEBadgeActivity create = next(NewEBadgeActivity.class);
        Fixtures.tap(create.findViewById(R.id.next_text_view));
        settle();
        // The lock's first e-badge: the set-up note is confirmed first.
        Fixtures.tap(((DialogFragment) create.getSupportFragmentManager().findFragmentByTag("SetupEBadgeRandomDialog")).requireView()
                .findViewById(R.id.dialog_common_confirm));
        settle();
        ShareEBadgeActivity share = next(ShareEBadgeActivity.class);
        assertEquals(Set.of(7L), cloud.account("owner@example.com").accessUsers.get(bean.getUuid()).keySet());
        // Shared (no message) while the access tab refreshes from the cloud: she is listed once.
        View refreshing = accessTab();
        Fixtures.tap(share.findViewById(R.id.share_text_view));
        shadowOf(Looper.getMainLooper()).idle();
        Fixtures.tap(((DialogFragment) share.getSupportFragmentManager().findFragmentByTag("LeaveMessageDialog")).requireView()
                .findViewById(R.id.dialog_common_cancel));
        settle();
        assertTrue(runUntil(() -> !refreshing.<SwipeRefreshLayout>findViewById(R.id.srl_access).isRefreshing()));
        View shared = accessTab();
        assertTrue(runUntil(() -> !shared.<SwipeRefreshLayout>findViewById(R.id.srl_access).isRefreshing()));
        RecyclerView users = shared.findViewById(R.id.rv_access_users);
        assertEquals(1, users.getAdapter().getItemCount());
        assertEquals(share.getString(R.string.user_role_guest), ((TextView) Fixtures.row(users, 0).findViewById(R.id.access_badge_view)).getText().toString());

        // Back from the share screen: the new-user screens closed with it, so back is on the access tab.
        Fixtures.tap(share.findViewById(R.id.iv_back));
        settle();
        for (Activity screen : new Activity[] {share, create, type, time, newUser}) {
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }

        // Her e-badge deleted from its share screen, opened from her row.
        tapFirstRow(users);
        ActivityController<AccessUserDetailActivity> detail = Robolectric.buildActivity(AccessUserDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Fixtures.tap(detail.get().findViewById(R.id.e_badge_text_view));
        detail.pause().stop();
        share = next(ShareEBadgeActivity.class);
        Fixtures.tap(share.findViewById(R.id.iv_right));
        Fixtures.tap(Fixtures.row(menu(), 0));
        settle();
        Fixtures.tap(((DialogFragment) share.getSupportFragmentManager().findFragmentByTag("DeleteEBadgeDialog")).requireView()
                .findViewById(R.id.dialog_common_confirm));
        settle();
        assertTrue(share.isFinishing());
        assertTrue(cloud.account("owner@example.com").accessUsers.get(bean.getUuid()).isEmpty());
        View tab = accessTab();
        assertTrue(runUntil(() -> !tab.<SwipeRefreshLayout>findViewById(R.id.srl_access).isRefreshing()));
        assertEquals(0, tab.<RecyclerView>findViewById(R.id.rv_access_users).getAdapter().getItemCount());
        // Her detail screen left as a phone leaves it (its refresh ends with it).
        detail.destroy();
    }
}
