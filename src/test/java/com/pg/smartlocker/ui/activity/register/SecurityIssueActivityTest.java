/*
 * Walks a new user from the email sign-up form through the country picker to the security-question
 * screen, then checks how the question wheel fills the question field. Robolectric does not launch
 * the next activity by itself, so the test builds each screen on its own. It carries the started
 * intent, and the picker's result, by hand from one screen to the next. The roll helper turns the
 * wheel with D-pad key events and runs the main looper frame by frame, so the wheel settles before
 * the field is read.
 */
package com.pg.smartlocker.ui.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.ui.activity.sys.CountryActivity;
import com.pg.standin.cloud.CloudStandIn;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * Sign-up from +886 (Register › area code › Taiwan › Next) asks for a security question: the wheel
 * fills the question rolled to, back to the first, and its last entry opens the field for the
 * user's own question.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SecurityIssueActivityTest {

    /** Rolls the wheel by steps (down when positive) as the D-pad does, until it rests. */
    private static void roll(SecurityIssueActivity screen, int steps) {
        // The wheel is taken as the first child of the question_wheel container, so the
        // NumberPicker must stay at index 0 in that layout.
        NumberPicker wheel = (NumberPicker) ((ViewGroup) screen.findViewById(R.id.question_wheel)).getChildAt(0);
        int key = steps > 0 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP;
        for (int i = 0; i < Math.abs(steps); i++) {
            wheel.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, key, 0));
            wheel.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, key, 0));
            // Each step runs 60 frames of 16 ms, about one second of looper time, and calls
            // computeScroll on every frame so the picker's scroll reaches its resting value and
            // reports the change; fewer frames could leave it between entries.
            for (int frame = 0; frame < 60; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                wheel.computeScroll();
            }
        }
    }

    @Test
    public void wheelFillsTheQuestionRolledToAndItsLastEntryOpensTheField() {
        // The cloud is started before any screen so the requests sent after Next get answers.
        CloudStandIn.start();
        ActivityController<RegisterEmailActivity> register = Robolectric.buildActivity(RegisterEmailActivity.class).setup();
        RegisterEmailActivity form = register.get();
        ((EditText) form.findViewById(R.id.et_input_first_name)).setText("Mei");
        ((EditText) form.findViewById(R.id.et_input_last_name)).setText("Lin");
        ((EditText) form.findViewById(R.id.et_input_email)).setText("mei@example.com");
        ((EditText) form.findViewById(R.id.activity_register_email_phone)).setText("912345678");

        Fixtures.tap(form.findViewById(R.id.activity_register_email_area_code));
        // The area-code tap starts the picker for a result, which Robolectric also records as a
        // plain start; the extra getNextStartedActivity drains that copy, otherwise the wait after
        // Next would see the picker's intent at once.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity();
        // The form is paused and stopped as if hidden behind the picker; it is restarted and
        // started before the result arrives and resumed after, in the order Android delivers
        // results.
        register.pause().stop();
        CountryActivity countries = Robolectric.buildActivity(CountryActivity.class, pick.intent).setup().get();
        ((EditText) countries.findViewById(R.id.country_et_search)).setText("Taiwan");
        ListView list = countries.findViewById(R.id.country_lv_list);
        // With the list filtered by the search text, row 0 is the only match, and tapping it
        // finishes the picker with that country as its result.
        Fixtures.tap(Fixtures.row(list, 0));
        assertTrue(countries.isFinishing());
        register.restart().start();
        shadowOf(form).receiveResult(pick.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        register.resume();
        // Everything but '+' and digits is stripped so only the dialling code is compared,
        // whatever text surrounds it in the view.
        assertEquals("+886", form.areaCodeView.getText().toString().replaceAll("[^+0-9]", ""));

        Fixtures.tap(form.findViewById(R.id.tv_next));
        // The human check is answered as passed; the next line idles the cloud until the form
        // starts its next screen.
        Fixtures.answerHumanCheck(form, true);
        assertTrue(CloudStandIn.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(SecurityIssueActivity.class.getName(), next.getComponent().getClassName());
        register.pause().stop();
        SecurityIssueActivity screen = Robolectric.buildActivity(SecurityIssueActivity.class, next).setup().get();
        EditText question = screen.findViewById(R.id.customer_question_edit_text);
        String[] questions = screen.getResources().getStringArray(R.array.security_question_list);

        // Two steps down from the first entry land on index 2; a listed question fills the field
        // and leaves it disabled.
        roll(screen, 2);
        assertEquals(questions[2], question.getText().toString());
        assertFalse(question.isEnabled());
        // Two steps up return to index 0, so moving back refills the field as well.
        roll(screen, -2);
        assertEquals(questions[0], question.getText().toString());
        // From index 0, length - 1 steps reach the last entry: with 6 questions, 5 steps land on
        // index 5, which enables the field and empties it.
        roll(screen, questions.length - 1);
        assertTrue(question.isEnabled());
        assertEquals("", question.getText().toString());
    }
}
