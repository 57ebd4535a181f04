package com.pg.smartlocker.view.dialog;

import android.content.Context;

/**
 * Intercom question on the call screen: a title, a message and a cancel and a confirm button.
 */
public class ConfirmAndCancelGrayDialog extends CommonDialog {

    public interface OnClickListener {
        void onConfirm();

        default void onCancel() {
        }
    }

    private OnClickListener onClickListener;

    public ConfirmAndCancelGrayDialog(Context context) {
        super(context);
    }

    public void setOnConfirmClickListener(OnClickListener listener) {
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
