/*
 * The test drives the welcome-plan list and its form as separately built Robolectric activities
 * and links them by hand. form() builds whichever form the list launched for a result. save() sets
 * a begin time, saves, waits for the form to close and passes its result code back to the list.
 * row() polls the list's RecyclerView for a row showing a given time range. After each step the
 * test reads the cloud's welcomePlans list for the lock, which it fetched once and relies on to
 * reflect later edits and deletes.
 */
package com.pg.smartlocker.ui.activity.lock;

import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.ui.fragment.dialog.DeleteWelcomeModeDialog;
import com.pg.smartlocker.view.ToolbarView;
import com.pg.standin.cloud.CloudStandIn;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import com.pg.smartlocker.testing.Fixtures;

/**
 * The welcome plans of an 8-segment lock (a PGK798HK): a plan that ends before it begins is
 * refused; 08:30-17:00 on two days is created and listed, edited to 09:00 and deleted; the cloud
 * keeps what the list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeModeListActivityTest {

    /** The create or edit form the list opened for a result. */
    private static WelcomeModeCreationActivity form(WelcomeModeListActivity list) {
        // This consumes the queued start-for-result; null means the list has launched no form, so
        // the test fails here.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertNotNull(started);
        // Opening an existing row launches WelcomeModeEditActivity, which is a subclass of the
        // creation form; any other launch is built as the creation form.
        Class<? extends WelcomeModeCreationActivity> kind = started.intent.getComponent().getClassName()
                .equals(WelcomeModeEditActivity.class.getName()) ? WelcomeModeEditActivity.class : WelcomeModeCreationActivity.class;
        // The form is built from the list's own intent so that it gets the lock extra the list
        // passed.
        return Robolectric.buildActivity(kind, started.intent).setup().get();
    }

    /** Saves the form with this begin time; once it closes, the list gets its result. */
    private static boolean save(WelcomeModeListActivity list, WelcomeModeCreationActivity form, int beginHour, int beginMinute) {
        // Only the begin time is set here; the end time and days keep what the form already holds,
        // so an edit keeps 17:00 and the two days.
        form.getBeginPicker().setHour(beginHour);
        form.getBeginPicker().setMinute(beginMinute);
        Fixtures.tap(form.findViewById(R.id.welcome_mode_save));
        // A refused save, such as an invalid time range, leaves the form open, so this returns
        // false.
        if (!CloudStandIn.idleUntil(form::isFinishing)) return false;
        // Robolectric does not carry a result between separately built activities, so the form's
        // result code is handed to the list here, with no data.
        shadowOf(list).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        return true;
    }

    /** The list row showing this time range, once the list shows it. */
    private static View row(WelcomeModeListActivity list, String times) {
        // A one-element array lets the lambda hand the matching view out.
        View[] found = {null};
        // The idleUntil result is ignored, so the method returns null if no row ever matched.
        CloudStandIn.idleUntil(() -> {
            RecyclerView rows = list.findViewById(R.id.recycler_view);
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                View shown = Fixtures.row(rows, i);
                TextView time = shown.findViewById(R.id.desc_text_view);
                // Rows without a desc_text_view are skipped.
                if (time != null && times.contentEquals(time.getText())) {
                    found[0] = shown;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void planIsCreatedListedEditedAndDeleted() {
        CloudStandIn cloud = signedIn("welcome30@example.com", "Welcome-30");
        // Model 117 is paired with firmware "1.00.50" for both the lock and the stored bean.
        BluetoothBean lock = ownersLock(pairedLock("32").model(117).inRange(), 117, "1.00.50");
        WelcomeModeListActivity list = Robolectric.buildActivity(WelcomeModeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelcomeModeListActivity.class)
                        .putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock)).setup().get();
        // Create is refused while the list loads.
        assertTrue(CloudStandIn.idleUntil(() -> {
            // The tap is repeated on each poll because taps made while the list is loading start
            // nothing; the peek leaves the intent queued for form() to take.
            Fixtures.tap(list.findViewById(R.id.create_button));
            return shadowOf(list).peekNextStartedActivityForResult() != null;
        }));
        WelcomeModeCreationActivity create = form(list);
        // An end of 08:00 before a begin of 18:00 must raise the invalid-time toast and keep the
        // form open.
        create.getEndPicker().setHour(8);
        create.getEndPicker().setMinute(0);
        create.getBeginPicker().setHour(18);
        Fixtures.tap(create.findViewById(R.id.welcome_mode_save));
        assertEquals(create.getString(R.string.welcome_mode_time_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        create.getEndPicker().setHour(17);
        ViewGroup days = create.findViewById(R.id.welcome_mode_days);
        // Children 1 and 3 of the day group are picked, which is why the stored week bitmask must
        // have exactly two bits set.
        Fixtures.tap(days.getChildAt(1));
        Fixtures.tap(days.getChildAt(3));
        assertTrue(save(list, create, 8, 30));

        View created = row(list, "08:30 - 17:00");
        assertNotNull(created);
        List<JsonObject> plans = cloud.welcomePlans.get(lock.getUuid());
        assertEquals(1, plans.size());
        // The week value is kept so the edit can be checked to leave the days unchanged.
        int week = plans.get(0).get("week").getAsInt();
        assertEquals(2, Integer.bitCount(week));

        // Tapping a listed row opens the edit form, which form() then builds.
        Fixtures.tap(created);
        assertTrue(save(list, form(list), 9, 0));
        assertNotNull(row(list, "09:00 - 17:00"));
        // The edit updates the same plan in place: it is still at index 0, with beginHour now 9.
        assertEquals(9, plans.get(0).get("beginHour").getAsInt());
        assertEquals(week, plans.get(0).get("week").getAsInt());

        // The toolbar action is tapped first, so the following row tap selects the row for the
        // delete button instead of opening the edit form.
        Fixtures.tap(((ToolbarView) list.findViewById(R.id.toolbar)).getActionText());
        Fixtures.tap(row(list, "09:00 - 17:00"));
        Fixtures.tap(list.findViewById(R.id.delete_button));
        // This waits until any fragment is shown, then taps confirm only on the
        // DeleteWelcomeModeDialog.
        CloudStandIn.idleUntil(() -> !list.getSupportFragmentManager().getFragments().isEmpty());
        for (Fragment dialog : list.getSupportFragmentManager().getFragments()) {
            if (dialog instanceof DeleteWelcomeModeDialog) {
                Fixtures.tap(dialog.requireView().findViewById(R.id.dialog_common_confirm));
            }
        }
        // The empty view shows once the list has no plans, and the cloud list must then be empty
        // as well.
        assertTrue(CloudStandIn.idleUntil(() -> list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));
        assertTrue(plans.isEmpty());
    }
}
