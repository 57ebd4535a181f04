/*
 * Base of the access-user screens (users, passcodes, e-keys, e-badges, fingerprints and cards of
 * one lock). The lock comes from the intent through BaseBluetoothActivity; the screens set their
 * bound content in the content hooks and use the white status bar set up by setupWindow.
 */
package com.pg.smartlocker.ui.base;

import androidx.annotation.StringRes;

import com.pg.smartlocker.utils.UIUtil;
import com.quarinor.smartlock.pro.R;

public abstract class BaseAccessActivity extends BaseBluetoothActivity {

    /** White status bar with dark icons, as the access screens are drawn on white. */
    public void setupWindow() {
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
    }

    public void setTitleText(@StringRes int titleRes) {
        setToolbarTitleRes(titleRes);
    }
}
