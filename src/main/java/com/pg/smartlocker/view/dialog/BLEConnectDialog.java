package com.pg.smartlocker.view.dialog;

import android.content.Context;
import android.view.View;

/**
 * Progress dialog shown while the app talks to a lock over Bluetooth or the network: a spinner
 * and a message, no buttons. Whether the back key closes it is set by the caller.
 */
public class BLEConnectDialog extends CommonDialog {

    public BLEConnectDialog(Context context) {
        super(context);
        views.buttonRow.setVisibility(View.GONE);
        views.progressBar.setVisibility(View.VISIBLE);
        setCanceledOnTouchOutside(false);
    }

    public void setShowProgress(boolean show) {
        DialogViews.setVisible(views.progressBar, show);
    }

    /** Closes the dialog if it is showing; safe to call more than once. */
    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
