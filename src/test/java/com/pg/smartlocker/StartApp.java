package com.pg.smartlocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pg.smartlocker.data.config.PgConfig;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way Android does, with Robolectric as the host: the cloud stand-in
 * (stubs/peers) serves the app's API and a factory-fresh stand-in lock is in Bluetooth range, the Application of the manifest (PGApp) is created, the
 * manifest's launcher activity is launched, each screen that a finishing screen starts is launched
 * in turn, and the screen left showing is printed.
 * README: mvn -B test -Dtest=StartApp (the line is in target/surefire-reports/*StartApp-output.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        CloudStandIn.start();
        StandInLock lock = new StandInLock("C0:FF:EE:00:00:01", "PGD728-0001", "12345678", 10).inRange();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity showing = launch(intent);
        for (Intent next = shadowOf(showing).getNextStartedActivity(); next != null && showing.isFinishing();
                next = shadowOf(showing).getNextStartedActivity()) {
            showing = launch(next);
        }
        System.out.println(app.getClass().getName() + " started; showing: " + showing.getClass().getName()
                + " (cloud stand-in at " + PgConfig.getBaseUrl() + ")"
                + "; stand-in lock " + lock.getName() + " in range (initial code 12345678)");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
