/*
 * Follows one guest access user across two phones that share a cloud account. Phone A creates her
 * through the new-user screens with a role, a five-day window and a code. The test copies the
 * lock's window bytes and builds an expected "role | access time | code" string, then checks that
 * a freshly built main screen lists exactly that. The local database is then deleted and the
 * account signed in again, so phone B's listing must come from the cloud. An end-date change made
 * there is checked against the lock's bytes and the next listing. The helpers next and shown
 * consume the queue of started screens, so they must run right after the tap that starts one.
 */
package com.pg.smartlocker.ui.access.fragment;

import static com.pg.smartlocker.testing.Fixtures.MASTER_CODE;
import static com.pg.smartlocker.testing.Fixtures.accessTab;
import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.ui.access.activity.AccessTypeActivity;
import com.pg.smartlocker.ui.access.activity.AccessUserDetailActivity;
import com.pg.smartlocker.ui.access.activity.ChangeAccessTimeActivity;
import com.pg.smartlocker.ui.access.activity.NewAccessTimeActivity;
import com.pg.smartlocker.ui.access.activity.NewPasscodeActivity;
import com.pg.smartlocker.ui.access.activity.NewUserActivity;
import com.pg.smartlocker.ui.access.activity.ShareAccessCodeActivity;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.sys.LoginActivity;
import com.pg.smartlocker.view.DateTimePickerView;
import com.pg.smartlocker.view.EditChangeText;
import com.pg.smartlocker.view.TitleTextView;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import com.pg.smartlocker.testing.Fixtures;

/**
 * Access users on two phones: a guest the owner creates on the first phone's access tab (a validity
 * period and a code) keeps her role and access time after the tab's refresh from the cloud, and is
 * listed so, with her code, on a phone newly signed in to the same account; an end-date change
 * there keeps her start at the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessFragmentTest {
    private static final String EMAIL = "two.phones@example.com";
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86_400_000L;

    /** The screen of this type the last action started (others it started are passed over). */
    private static <T extends Activity> T next(Class<T> type) {
        // Started intents are taken one at a time, and any whose component is another class is
        // dropped. An empty queue fails the test and shows the latest toast, which hints at why
        // the screen did not open.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(type.getSimpleName() + " not started; toast: " + ShadowToast.getTextOfLatestToast(), intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        // The matching intent is replayed into a real activity that setup() runs through its
        // start-up lifecycle.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View firstRow(View tab) {
        RecyclerView users = tab.findViewById(R.id.rv_access_users);
        // Fails unless exactly one user is listed, so the row read is unambiguous.
        assertEquals(1, users.getAdapter().getItemCount());
        return Fixtures.row(users, 0);
    }

    /** The row's role, and its detail screen's access time and code, as they show. */
    private static String shown(View tab) {
        // The role is read from the row before the tap leaves the list behind.
        View row = firstRow(tab);
        String role = ((TextView) row.findViewById(R.id.access_badge_view)).getText().toString();
        // The tap starts the detail screen, which next then builds from the queued intent.
        Fixtures.tap(row);
        AccessUserDetailActivity detail = next(AccessUserDetailActivity.class);
        // Joined with " | " so that a single assertEquals checks role, access time and code
        // together.
        return role + " | " + detail.<TextView>findViewById(R.id.access_time_title_text_view).getText() + " | "
                + detail.<TitleTextView>findViewById(R.id.access_code_text_view).getText();
    }

    /** Picks the entry named so in the wheel the screen's tap opened. */
    private static void pick(FragmentActivity screen, String name) throws Exception {
        // Lets the tap's dialog be added before the fragments are searched.
        settle();
        // The last DialogFragment found is taken as the wheel the tap just opened.
        DialogFragment wheel = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) wheel = (DialogFragment) fragment;
        }
        NumberPicker picker = wheel.requireView().findViewById(R.id.dialog_common_picker);
        // The value is the index of the name among the wheel's displayed labels, so the name must
        // match a label exactly.
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(name));
        Fixtures.tap(wheel.requireView().findViewById(R.id.dialog_common_confirm));
        settle();
    }

    @Test
    public void guestKeepsRoleAndAccessTimeAfterTheRefreshAndOnASecondPhone() throws Exception {
        CloudStandIn cloud = signedIn(EMAIL, "Secret123");
        StandInLock lock = pairedLock("2B").model(102).inRange();
        BluetoothBean bean = ownersLock(lock, 102, "");
        String id = lock.getDeviceId();
        // The lock's cloud record uses the paired lock's own id and MAC, so it names the same
        // device the app talks to.
        cloud.putLock(EMAIL, "{\"id\":\"" + id + "\",\"uuid\":\"" + id + "\",\"mac\":\"" + lock.getMac()
                + "\",\"lockName\":\"Front door\",\"lockType\":\"102\",\"masterCode\":\"" + MASTER_CODE + "\"}");

        // Phone A: access tab › New user › Nadia, a guest › today to +5 days › passcode 731904.
        MainActivity phoneA = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fixtures.tap(accessTab(phoneA).findViewById(R.id.tv_access_add));
        Fixtures.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.new_user_view));
        NewUserActivity newUser = next(NewUserActivity.class);
        settle();
        newUser.<EditText>findViewById(R.id.user_name_edit_text).setText("Nadia");
        Fixtures.tap(newUser.findViewById(R.id.user_role_drop_down_view));
        pick(newUser, newUser.getString(R.string.user_role_guest));
        Fixtures.tap(newUser.findViewById(R.id.next_text_view));
        settle();
        NewAccessTimeActivity time = next(NewAccessTimeActivity.class);
        // Truncated to the whole minute so the start matches the minute-precision short format.
        // For example, 10:15:42.318 becomes 10:15:00.000.
        long start = System.currentTimeMillis() / 60_000L * 60_000L;
        time.<DateTimePickerView>findViewById(R.id.start_date_time_picker_view).setDateText(start, bean.getTimeZone());
        time.<DateTimePickerView>findViewById(R.id.end_date_time_picker_view).setDateText(start + 5 * DAY, bean.getTimeZone());
        Fixtures.tap(time.findViewById(R.id.next_text_view));
        settle();
        // The first access-type row leads to the passcode screen, as the next line expects.
        Fixtures.tap(Fixtures.row(next(AccessTypeActivity.class).<RecyclerView>findViewById(R.id.recycler_view), 0));
        settle();
        NewPasscodeActivity passcode = next(NewPasscodeActivity.class);
        // A guest sees the one passcode field that is saved.
        assertFalse(passcode.findViewById(R.id.passcode_edit_text).isShown());
        assertFalse(passcode.findViewById(R.id.confirm_passcode_edit_text).isShown());
        passcode.<EditChangeText>findViewById(R.id.time_passcode_edit_text).setText("731904");
        Fixtures.tap(passcode.findViewById(R.id.save_text_view));
        settle();
        next(ShareAccessCodeActivity.class);
        // Copied so the later comparison sees user slot 1's bytes as they were before the end-date
        // change.
        byte[] window = lock.getAccessUser(1).window.clone();

        // The tab's refresh from the cloud keeps what phone A gave her.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        // The guest label, then start and end in the short date-time format joined by " - ", then
        // the code she was given.
        String nadia = phoneA.getString(R.string.user_role_guest) + " | "
                + format.format(new Date(start)) + " - " + format.format(new Date(start + 5 * DAY)) + " | 731904";
        // A newly built main screen is used, so the listing comes from a fresh load of the tab.
        assertEquals(nadia, shown(accessTab(Robolectric.buildActivity(MainActivity.class).setup().get())));

        // Phone B: nothing of phone A's on it; signed in on its login screen.
        assertTrue(RuntimeEnvironment.getApplication().deleteDatabase("quarinor_db"));
        // The delete just above must succeed, so phone A's database existed; this login starts
        // with nothing stored locally.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("account", 1)).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("Secret123");
        Fixtures.tap(login.findViewById(R.id.tv_login));
        // Login runs asynchronously, so the loop runs until the login screen has started its next
        // screen.
        assertTrue(runUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        settle();
        // Phone B's main screen is built from the intent the login started.
        MainActivity phoneB = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        View tabB = accessTab(phoneB);
        // Matching phone A's string shows that role, window and code came back from the cloud
        // unchanged.
        assertEquals(nadia, shown(tabB));

        // Her end moved to +4 days there: the lock keeps her start.
        Fixtures.tap(firstRow(tabB));
        Fixtures.tap(next(AccessUserDetailActivity.class).findViewById(R.id.access_time_layout_view));
        ChangeAccessTimeActivity change = next(ChangeAccessTimeActivity.class);
        // Only the end picker is set, moving the end from start + 5 days to start + 4 days.
        change.<DateTimePickerView>findViewById(R.id.end_date_time_picker_view).setDateText(start + 4 * DAY, bean.getTimeZone());
        Fixtures.tap(change.findViewById(R.id.next_text_view));
        settle();
        assertTrue(change.isFinishing());
        byte[] changed = lock.getAccessUser(1).window;
        // The first five bytes must equal the copy taken before the change while the whole arrays
        // differ, so every difference lies past the fifth byte.
        assertArrayEquals(Arrays.copyOf(window, 5), Arrays.copyOf(changed, 5));
        assertFalse(Arrays.equals(window, changed));
        // The changed time is the one the next refresh lists.
        assertEquals(nadia.replace(format.format(new Date(start + 5 * DAY)), format.format(new Date(start + 4 * DAY))),
                shown(accessTab(Robolectric.buildActivity(MainActivity.class).setup().get())));
    }
}
