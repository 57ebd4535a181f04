package com.pg.smartlocker.view.dialog;

import android.content.Context;

/**
 * A question with a cancel and a confirm button (Seam account screen); the listener is called on
 * the button clicked.
 */
public class ConfirmAndCancel7Dialog extends CommonDialog {

    public interface OnClickListener {
        void onConfirm();

        default void onCancel() {
        }
    }

    private OnClickListener onClickListener;

    public ConfirmAndCancel7Dialog(Context context) {
        super(context);
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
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
