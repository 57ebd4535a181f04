package com.pg.smartlocker.view.dialog;

import android.content.Context;

/**
 * Base of the numbered confirm-and-cancel dialogs: each declares its own OnClickListener (the type
 * its callers name) over Listener, which hears the button clicked.
 */
public abstract class ConfirmCancelDialog extends CommonDialog {

    public interface Listener {
        void onConfirm();

        default void onCancel() {
        }
    }

    protected Listener onClickListener;

    public ConfirmCancelDialog(Context context) {
        super(context);
    }

    @Override
    protected void onConfirmClick() {
        if (onClickListener != null) {
            onClickListener.onConfirm();
        }
    }

    @Override
    protected void onCancelClick() {
        if (onClickListener != null) {
            onClickListener.onCancel();
        }
    }
}
