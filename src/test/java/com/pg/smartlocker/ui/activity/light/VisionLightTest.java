package com.pg.smartlocker.ui.activity.light;

import static com.pg.smartlocker.testing.Fixtures.pull;
import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.settingsTab;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import com.pg.smartlocker.testing.Fixtures;


/**
 * The Vision Light row of an owner's lock with a paired light (a PGD798) leads to the
 * light's screens; removing the light there takes it off the lock, and the settings page's next
 * status query (a pull) hides the row.
 */
@RunWith(RobolectricTestRunner.class)
public class VisionLightTest {

    /** The screen the last tap started, as the phone opens it. */
    private static <T extends Activity> ActivityController<T> opened(Class<T> screen) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started == null ? null : started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup();
    }

    @Test
    public void lightRowLeadsToRemovalAndGoesAfterTheNextStatusQuery() throws Exception {
        signedIn("light71@example.com", "Light-71");
        StandInLock door = pairedLock("71").model(35).firmware("1.08.94").pairLight("0.03.56").inRange();
        ownersLock(door, 35, "1.08.94");

        // Main › the lock's settings tab: the Vision Light row.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View settings = settingsTab(main.get());
        View row = settings.findViewById(R.id.line_vision_light);
        assertTrue(runUntil(() -> row.getVisibility() == View.VISIBLE));

        // The row › its lock's light › Pair or remove › Remove › Next: the light is removed.
        Fixtures.tap(row);
        main.pause().stop();
        ActivityController<VisionSecurityLightSettingActivity> light = opened(VisionSecurityLightSettingActivity.class);
        assertEquals("Front door", light.get().<TextView>findViewById(R.id.vision_light_lock_name_text_view).getText().toString());
        Fixtures.tap(light.get().findViewById(R.id.vision_light_manage_text_view));
        light.pause().stop();
        ActivityController<BindOrUnBindLightActivity> choice = opened(BindOrUnBindLightActivity.class);
        Fixtures.tap(choice.get().findViewById(R.id.unbind_card_view));
        choice.pause().stop();
        ActivityController<PrepareUnBindLightActivity> prepare = opened(PrepareUnBindLightActivity.class);
        Fixtures.tap(prepare.get().findViewById(R.id.prepare_unbind_light_next));
        prepare.pause().stop().destroy();
        ActivityController<UnBindLightActivity> unbind = opened(UnBindLightActivity.class);
        assertTrue(runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        unbind.pause().stop();
        ActivityController<UnBindSuccessActivity> done = opened(UnBindSuccessActivity.class);
        assertFalse(door.hasLight());

        // OK, back from the light's screen to the settings tab, and a pull there asks the lock.
        Fixtures.tap(done.get().findViewById(R.id.ok_text_view));
        settle();
        done.pause().stop().destroy();
        unbind.destroy();
        choice.destroy();
        light.restart().resume();
        light.get().onBackPressed();
        light.pause().stop().destroy();
        main.restart().resume();
        settle();
        // The page is scrolled back up to its top, where a pull starts.
        settings.findViewById(R.id.activity_locker_setting_scroll).scrollTo(0, 0);
        pull(settings.findViewById(R.id.srl_refresh));
        assertTrue(runUntil(() -> row.getVisibility() == View.GONE));
    }
}
