/*
 * Puts a NoneLockFragment built with false into a bare FragmentActivity, checks that its title bar
 * is GONE, then recreates the activity and checks that the page the fragment manager rebuilds
 * keeps it GONE.
 */
package com.pg.smartlocker.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The no-lock page put up without its title bar: after the screen is turned (the system builds
 * the page again), the title bar is still hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class NoneLockFragmentTest {

    @Test
    public void hiddenTitleBarStaysHiddenWhenTheScreenIsTurned() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the page at once, so the lookup by container id below finds it.
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new NoneLockFragment(false)).commitNow();
        // Idling the main looper runs posted work before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(View.GONE, page.requireView().findViewById(R.id.fragment_none_lock_bar).getVisibility());

        // The page is now rebuilt by the fragment manager rather than by this test's constructor
        // call.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up again because the earlier reference belongs to the destroyed activity.
        Fragment again = screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(View.GONE, again.requireView().findViewById(R.id.fragment_none_lock_bar).getVisibility());
    }
}
