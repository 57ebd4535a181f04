package com.pg.smartlocker.view.dialog;

import android.content.Context;

import com.quarinor.smartlock.pro.R;

/**
 * Notice on the intercom call screen: a title, a message and one button that closes it.
 */
public class ConfirmGrayDialog extends CommonDialog {

    public ConfirmGrayDialog(Context context) {
        super(context);
        views.setCancelVisible(false);
        views.confirmButton.setText(R.string.ok);
    }
}
