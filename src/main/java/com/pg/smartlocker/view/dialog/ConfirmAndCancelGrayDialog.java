package com.pg.smartlocker.view.dialog;

import android.content.Context;

/**
 * Intercom question on the call screen: a title, a message and a cancel and a confirm button.
 */
public class ConfirmAndCancelGrayDialog extends ConfirmCancelDialog {

    public interface OnClickListener extends Listener {
    }

    public ConfirmAndCancelGrayDialog(Context context) {
        super(context);
    }

    public void setOnConfirmClickListener(OnClickListener listener) {
        onClickListener = listener;
    }
}
