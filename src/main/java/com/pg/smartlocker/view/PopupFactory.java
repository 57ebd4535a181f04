/*
 * Builds the guide popups shown over the lock page.
 */
package com.pg.smartlocker.view;

import android.content.Context;

public final class PopupFactory {

    private PopupFactory() {
    }

    /** Guide to the single unlock button, shown once until its confirm button is pressed. */
    public static SingleUnlockButtonGuidePopup createUnlockGuidePopup(Context context) {
        return new SingleUnlockButtonGuidePopup(context);
    }
}
