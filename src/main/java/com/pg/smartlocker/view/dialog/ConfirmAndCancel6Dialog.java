package com.pg.smartlocker.view.dialog;

import android.content.Context;

/**
 * A question with a cancel and a confirm button (Seam and scanner screens); the listener is called
 * on the button clicked.
 */
public class ConfirmAndCancel6Dialog extends ConfirmCancelDialog {

    public interface OnClickListener extends Listener {
    }

    public ConfirmAndCancel6Dialog(Context context) {
        super(context);
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public void setClickListener(OnClickListener listener) {
        onClickListener = listener;
    }
}
