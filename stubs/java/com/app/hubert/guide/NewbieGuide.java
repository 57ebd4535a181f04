/*
 * Stand-in for the NewbieGuide library (com.app.hubert.guide), which is not served here: guide
 * overlays that dim the screen around highlighted views, shown once per label.
 */
package com.app.hubert.guide;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public final class NewbieGuide {

    private NewbieGuide() {
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }
}
