package com.pg.smartlocker.view.dialog;

import android.content.Context;

/**
 * A question with a cancel and a confirm button; setDismissible(false) keeps it open against the
 * back key and outside touches, so only a button closes it.
 */
public class ConfirmAndCancel5Dialog extends ConfirmCancelDialog {

    public interface OnClickListener extends Listener {
    }

    public ConfirmAndCancel5Dialog(Context context) {
        super(context);
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        onClickListener = listener;
    }
}
