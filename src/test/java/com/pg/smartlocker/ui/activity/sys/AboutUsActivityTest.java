/*
 * Checks that the about screen's version line matches the app's version name and that its terms
 * row starts the terms-of-use screen, which loads its page in a web view.
 */
package com.pg.smartlocker.ui.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pg.smartlocker.utils.AppUtils;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.pg.smartlocker.testing.Fixtures;

/**
 * Help and about: the about screen shows the app's version, and its terms row opens the
 * terms-of-use screen, which loads its page.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void aboutShowsVersionAndTermsRowLoadsTermsPage() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView version = about.findViewById(R.id.activity_about_version);
        // The expected line is built from the same version format string and AppUtils version
        // name, so the check holds for any version.
        assertEquals(about.getString(R.string.version, AppUtils.getVersionName(about)), version.getText().toString());

        Fixtures.tap(about.findViewById(R.id.activity_about_us_terms));
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(TermsOfUseActivity.class.getName(), next.getComponent().getClassName());
        TermsOfUseActivity terms = Robolectric.buildActivity(TermsOfUseActivity.class, next).setup().get();
        // Robolectric's web view shadow keeps the last URL handed to it, which shows the page was
        // loaded without any network.
        assertEquals("https://www.vendor.example/pages/terms-of-use", shadowOf(terms.webView).getLastLoadedUrl());
    }
}
