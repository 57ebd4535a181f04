package com.pg.smartlocker.view.dialog;

import android.content.Context;

import com.quarinor.smartlock.pro.R;

/**
 * Tells the user that a setting (auto-lock, alarm, key tone, pin-crazy) is set on the lock's
 * keypad for this model, with the setting's icon; its button closes it.
 */
public class SettingsDisable829Dialog extends CommonDialog {

    public SettingsDisable829Dialog(Context context) {
        super(context);
        views.setCancelVisible(false);
        views.confirmButton.setText(R.string.got_it);
        setTitle(R.string.note);
    }
}
