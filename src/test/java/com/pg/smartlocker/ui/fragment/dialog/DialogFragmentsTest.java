/*
 * Each test builds a bare FragmentActivity under Robolectric, shows a dialog fragment through its
 * support fragment manager with a set-up lambda, and drains the main looper so the fragment's view
 * exists. It then drives that view through DialogViews and Fixtures.tap. The callbacks append
 * strings to the calls list. JUnit makes a new test object for each method, so each assertion on
 * calls sees only that test's events.
 */
package com.pg.smartlocker.ui.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.pg.smartlocker.view.dialog.DialogViews;
import com.pg.smartlocker.view.dialog.WheelViewDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import static org.robolectric.Shadows.shadowOf;
import com.pg.smartlocker.testing.Fixtures;

/**
 * The dialog fragments the screens open: a wheel picker reports the chosen index and name
 * after its set-up callback preselected one; the loading dialog offers a retry only when the
 * loading outlasts the wait, and retry runs the screen's task.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogFragmentsTest {

    private FragmentActivity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Wraps the dialog's root view. requireView throws if the fragment has no view yet, so call
     * this only after the looper has been idled.
     */
    private static DialogViews viewsOf(androidx.fragment.app.DialogFragment dialog) {
        return new DialogViews(dialog.requireView());
    }

    @Test
    public void wheelReportsTheChosenIndexAndName() {
        WheelViewDialog dialog = WheelViewDialog.newInstance(List.of("Validity period", "Recurring", "Long term"));
        // The first lambda preselects index 1 ("Recurring"), which is why the picker reads 1
        // below. The second lambda receives the index and name on confirm.
        dialog.showDialog(activity.getSupportFragmentManager(), () -> {
            dialog.setSelectedIndex(1);
            return Unit.INSTANCE;
        }, (index, name) -> {
            calls.add(index + ":" + name);
            return Unit.INSTANCE;
        });
        // Draining the main looper lets the pending work from showDialog finish, so the view and
        // the preselection can be read.
        shadowOf(Looper.getMainLooper()).idle();
        DialogViews views = viewsOf(dialog);
        assertEquals(1, views.pickerView.getValue());

        // Moving the picker to 2 and confirming should report "2:Long term", the index paired with
        // its entry in the list given to newInstance.
        views.pickerView.setValue(2);
        Fixtures.tap(views.confirmButton);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("2:Long term"), calls);
        // Confirm also removes the fragment, so isAdded is false once the looper has drained.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void loadingOffersRetryOnlyAfterTheWaitAndRunsTheTask() {
        LoadingDialog dialog = LoadingDialog.newInstance();
        // The loading task is the work that retry runs. Here it only appends "retry", so the test
        // can count the calls.
        dialog.showDialog(activity.getSupportFragmentManager(), () -> {
            dialog.setContent("Loading");
            dialog.setLoadingTask(() -> {
                calls.add("retry");
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        DialogViews views = viewsOf(dialog);
        assertTrue(dialog.isShowing());
        // Before the wait elapses the button row stays GONE, so no retry is offered yet.
        assertEquals(View.GONE, views.buttonRow.getVisibility());

        // Advancing the paused main-looper clock by RETRY_DELAY_MS lets the delayed reveal of the
        // retry row run.
        shadowOf(Looper.getMainLooper()).idleFor(LoadingDialog.RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, views.buttonRow.getVisibility());

        // A tap on confirm runs the task once and hides the row again. The dialog itself stays
        // showing.
        Fixtures.tap(views.confirmButton);
        assertEquals(List.of("retry"), calls);
        assertEquals(View.GONE, views.buttonRow.getVisibility());
        assertTrue(dialog.isShowing());
    }
}
