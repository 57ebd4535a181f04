/*
 * showQuestion builds a ConfirmAndCancelDialog with its title, content and button texts from
 * string resources, hooks an OnClickListener that appends to calls, and shows it. The first two
 * tests each tap one button, then check the single callback and that the dialog closed. The other
 * tests cover the left/right listener and ConfirmDialog, the one-button notice, with and without
 * auto-dismiss. Every test reaches the buttons through the dialog's views field and taps them with
 * Fixtures.tap.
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
 * The question dialogs the screens ask before acting (delete a user, end a rental, reconnect):
 * confirm runs the screen's action and not its cancel branch, cancel the reverse, and either
 * closes the dialog; the one-button notice calls back only on its button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmAndCancelDialogTest {

    private ContextThemeWrapper context;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    private ConfirmAndCancelDialog showQuestion() {
        ConfirmAndCancelDialog dialog = new ConfirmAndCancelDialog(context);
        dialog.setTitle(R.string.note);
        dialog.setContent(R.string.delete_lock_content);
        dialog.setConfirmText(R.string.ok);
        dialog.setCancelText(R.string.cancel);
        dialog.setOnButtonClickListener(new ConfirmAndCancelDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void confirmRunsTheActionAndCloses() {
        ConfirmAndCancelDialog dialog = showQuestion();
        assertTrue(dialog.isShowing());
        // The shown content must equal the delete_lock_content string set in showQuestion.
        assertEquals(context.getString(R.string.delete_lock_content), dialog.views.contentView.getText().toString());

        Fixtures.tap(dialog.views.confirmButton);

        assertEquals(List.of("confirm"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelRunsOnlyTheCancelBranch() {
        ConfirmAndCancelDialog dialog = showQuestion();

        Fixtures.tap(dialog.views.cancelButton);

        assertEquals(List.of("cancel"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void leftRightListenerGetsConfirmAsLeft() {
        ConfirmAndCancelDialog dialog = new ConfirmAndCancelDialog(context);
        dialog.setListener(new ConfirmAndCancelDialog.ConfirmAndCancelDialogListener() {
            @Override
            public void onLeftButtonClickListener(View v) {
                calls.add("left");
            }

            @Override
            public void onRightButtonClickListener(View v) {
                calls.add("right");
            }
        });
        dialog.show();

        // With setListener, tapping the confirm button reaches onLeftButtonClickListener, so in
        // that interface confirm is the left button.
        Fixtures.tap(dialog.views.confirmButton);

        assertEquals(List.of("left"), calls);
    }

    @Test
    public void noticeWithoutCancelCallsBackOnItsButtonOnly() {
        // Built with the argument 1, the dialog is expected to hide its cancel button.
        ConfirmDialog dialog = new ConfirmDialog(context, 1);
        dialog.setOnConfirmListener(() -> calls.add("confirm"));
        dialog.show();
        assertEquals(View.GONE, dialog.views.cancelButton.getVisibility());

        // Cancelling without a tap, as Back would, must not call the confirm listener.
        dialog.cancel();
        assertTrue(calls.isEmpty());

        // The same dialog can be shown again after cancel, and its button then reports confirm.
        dialog.show();
        Fixtures.tap(dialog.views.confirmButton);
        assertEquals(List.of("confirm"), calls);
    }

    @Test
    public void confirmWithoutAutoDismissStaysOpen() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        // With auto-dismiss off, the listener still runs but the dialog stays open, so closing it
        // is left to the caller.
        dialog.setAutoDismiss(false);
        dialog.setOnConfirmListener(() -> calls.add("confirm"));
        dialog.show();

        Fixtures.tap(dialog.views.confirmButton);

        assertEquals(List.of("confirm"), calls);
        assertTrue(dialog.isShowing());
    }
}
