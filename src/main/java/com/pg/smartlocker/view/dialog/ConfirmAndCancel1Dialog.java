package com.pg.smartlocker.view.dialog;

import android.content.Context;

/**
 * A question with a cancel and a confirm button (used for formatting the doorbell's storage); the
 * listener is called on the button clicked.
 */
public class ConfirmAndCancel1Dialog extends ConfirmCancelDialog {

    public interface OnClickListener extends Listener {
    }

    public ConfirmAndCancel1Dialog(Context context) {
        super(context);
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }
}
