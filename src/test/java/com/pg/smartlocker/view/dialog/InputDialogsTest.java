/*
 * showAccountCheck builds a CheckAccountDialog for a fixed account, hooks a three-method listener
 * whose callbacks append to calls, and shows it. The account tests then type into it or tap its
 * views. InputDialog is wired the same way in its own test. Assertions read both calls and
 * isShowing, so each test pins which callback fired and whether the dialog closed.
 */
package com.pg.smartlocker.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;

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
 * Dialogs that ask for a value: the account check refuses an empty password and stays open,
 * and hands a typed one to the screen; the value dialog hands on the trimmed text and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputDialogsTest {

    private ContextThemeWrapper context;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    private CheckAccountDialog showAccountCheck() {
        CheckAccountDialog dialog = new CheckAccountDialog(context, "user@example.com");
        dialog.setOnClickListener(new CheckAccountDialog.OnClickListener() {
            @Override
            public void onClose() {
                calls.add("close");
            }

            @Override
            public void onConfirm(String pwd) {
                calls.add("pwd:" + pwd);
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
    public void accountCheckRefusesAnEmptyPassword() {
        CheckAccountDialog dialog = showAccountCheck();

        // With nothing typed, confirm calls no listener, keeps the dialog open and sets an error
        // on the input.
        Fixtures.tap(dialog.views.confirmButton);

        assertTrue(calls.isEmpty());
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.views.inputView.getError());
    }

    @Test
    public void accountCheckHandsOnThePassword() {
        CheckAccountDialog dialog = showAccountCheck();
        // The typed text reaches onConfirm unchanged as "s3cret". This test does not check whether
        // the dialog closes.
        dialog.views.inputView.setText("s3cret");

        Fixtures.tap(dialog.views.confirmButton);

        assertEquals(List.of("pwd:s3cret"), calls);
    }

    @Test
    public void accountCheckCloseIconReportsClose() {
        CheckAccountDialog dialog = showAccountCheck();

        // The close view reports onClose, not onCancel, and dismisses the dialog.
        Fixtures.tap(dialog.views.closeView);

        assertEquals(List.of("close"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void valueDialogTrimsAndCloses() {
        InputDialog dialog = new InputDialog(context);
        dialog.setOnClickListener(new InputDialog.OnClickListener() {
            @Override
            public void onConfirm(String text) {
                calls.add(text);
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.show();

        // Whitespace alone counts as empty: no callback runs and the dialog stays open.
        dialog.views.inputView.setText("   ");
        Fixtures.tap(dialog.views.confirmButton);
        assertTrue(calls.isEmpty());
        assertTrue(dialog.isShowing());

        // The text " 45 " is handed on trimmed to "45", and the dialog then closes.
        dialog.views.inputView.setText(" 45 ");
        Fixtures.tap(dialog.views.confirmButton);
        assertEquals(List.of("45"), calls);
        assertFalse(dialog.isShowing());
    }
}
