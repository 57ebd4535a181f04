package com.pg.smartlocker.view.dialog;

import android.content.Context;

/**
 * A question with a cancel and a confirm button (Seam account screen); the listener is called on
 * the button clicked.
 */
public class ConfirmAndCancel7Dialog extends ConfirmCancelDialog {

    public interface OnClickListener extends Listener {
    }

    public ConfirmAndCancel7Dialog(Context context) {
        super(context);
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }
}
