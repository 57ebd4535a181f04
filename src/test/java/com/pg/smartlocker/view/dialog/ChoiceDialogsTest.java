/*
 * Each test builds a plain dialog on a ContextThemeWrapper around the application with AppTheme.
 * It wires a listener that appends to calls and taps views reached through the dialog's views
 * field. Each callback is recorded as a string, so one equality check proves which callback ran
 * and that no other did.
 */
package com.pg.smartlocker.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.quarinor.smartlock.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import com.pg.smartlocker.testing.Fixtures;

/**
 * Dialogs that offer choices: the alarm level list reports the picked position and text and
 * can hide a level the lock lacks; the incoming call names the caller, shows itself, and
 * reports answer or decline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChoiceDialogsTest {

    private ContextThemeWrapper context;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    @Test
    public void selectReportsPositionAndTextAndHidesALevel() {
        SelectDialog dialog = new SelectDialog(context, new String[]{"Low", "Medium", "High"});
        dialog.setOnSelectListener((position, text) -> calls.add(position + ":" + text));
        // Index 2 is hidden before show, and that row is still GONE once the dialog is shown.
        dialog.setItemHidden(2, true);
        dialog.show();
        assertEquals(View.GONE, dialog.views.itemsLayout.getChildAt(2).getVisibility());

        // Tapping the child at position 1 reports that position with its string "Medium", and the
        // dialog then closes itself.
        Fixtures.tap(dialog.views.itemsLayout.getChildAt(1));

        assertEquals(List.of("1:Medium"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void incomingCallShowsTheCallerAndReportsTheAnswer() {
        CallingDialog dialog = new CallingDialog(context);
        dialog.setOnClickListener(new CallingDialog.OnClickListener() {
            @Override
            public void onAccept() {
                calls.add("accept");
            }

            @Override
            public void onDecline() {
                calls.add("decline");
            }
        });

        // There is no show call: setDeviceName alone is expected to show the dialog with the name
        // in its content.
        dialog.setDeviceName("Front door");

        assertTrue(dialog.isShowing());
        assertTrue(dialog.views.contentView.getText().toString().contains("Front door"));
        // The cancel button maps to onDecline, and the dialog closes after reporting it.
        Fixtures.tap(dialog.views.cancelButton);
        assertEquals(List.of("decline"), calls);
        assertFalse(dialog.isShowing());
    }
}
