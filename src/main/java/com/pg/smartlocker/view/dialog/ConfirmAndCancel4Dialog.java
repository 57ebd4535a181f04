package com.pg.smartlocker.view.dialog;

import android.content.Context;

/**
 * A question with an optional icon, a cancel and a confirm button and a close icon; the listener is
 * called on the one clicked.
 */
public class ConfirmAndCancel4Dialog extends ConfirmCancelDialog {

    public interface OnClickListener extends Listener {
        default void onClose() {
        }
    }

    public ConfirmAndCancel4Dialog(Context context) {
        super(context);
        setCloseVisible(true);
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    @Override
    protected void onCloseClick() {
        if (onClickListener instanceof OnClickListener) {
            ((OnClickListener) onClickListener).onClose();
        }
    }
}
