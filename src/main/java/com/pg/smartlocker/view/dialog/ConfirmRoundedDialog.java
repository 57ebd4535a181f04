package com.pg.smartlocker.view.dialog;

import android.content.Context;

import com.quarinor.smartlock.pro.R;

/**
 * Notice with an icon, a message and a confirm button (cancel button hidden with
 * setCancelVisible(false)); a button closes it.
 */
public class ConfirmRoundedDialog extends CommonDialog {

    public ConfirmRoundedDialog(Context context) {
        super(context);
        views.confirmButton.setText(R.string.ok);
    }
}
