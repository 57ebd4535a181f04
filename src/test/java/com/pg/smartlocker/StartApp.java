package com.pg.smartlocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way Android does, with Robolectric as the host: the Application of the
 * manifest (PGApp) is created, the manifest's launcher activity is launched, each screen that a
 * finishing screen starts is launched in turn, and the screen left showing is printed.
 * README: mvn -B test -Dtest=StartApp (the line is in target/surefire-reports/*StartApp-output.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity showing = launch(intent);
        for (Intent next = shadowOf(showing).getNextStartedActivity(); next != null && showing.isFinishing();
                next = shadowOf(showing).getNextStartedActivity()) {
            showing = launch(next);
        }
        System.out.println(app.getClass().getName() + " started; showing: " + showing.getClass().getName());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
