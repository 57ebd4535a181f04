/*
 * The practice keypad of the keyboard guide: the sample code may be hidden among other digits
 * typed before and after it, as on the lock, and is accepted as soon as the typed digits contain
 * it. Built into the guide view when it is a container.
 */
package com.pg.smartlocker.password;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class GuideMixedViewContainer extends PasswordManagerMixed {

    /** The code the guide asks the user to enter. */
    public static final String SAMPLE_CODE = "1234";

    public GuideMixedViewContainer(Context context, View guideView) {
        super(context, guideView instanceof ViewGroup ? (ViewGroup) guideView : null, null, true);
        setPassword(SAMPLE_CODE);
        setCancelEnabled(false);
    }

    @Override
    protected boolean isComplete(String code) {
        return code.contains(SAMPLE_CODE) || code.length() == MAX_LENGTH;
    }

    @Override
    protected boolean matches(String code) {
        return code.contains(SAMPLE_CODE);
    }
}
