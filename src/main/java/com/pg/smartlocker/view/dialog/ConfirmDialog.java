package com.pg.smartlocker.view.dialog;

import android.content.Context;

/**
 * A notice with one confirm button (a cancel button too when setCancelText or setCancelVisible
 * asks for it). The confirm listener runs after the dialog closes.
 */
public class ConfirmDialog extends CommonDialog {

    public interface OnClickListener {
        void onConfirm();
    }

    private OnClickListener onConfirmListener;

    public ConfirmDialog(Context context) {
        this(context, 1);
    }

    /**
     * @param buttonCount 2 shows the cancel button beside confirm; 0 or 1 shows confirm alone.
     */
    public ConfirmDialog(Context context, int buttonCount) {
        super(context);
        views.setCancelVisible(buttonCount >= 2);
        views.confirmButton.setText(com.quarinor.smartlock.pro.R.string.ok);
    }

    public void setOnConfirmListener(OnClickListener listener) {
        onConfirmListener = listener;
    }

    public void setOnDialogClickListener(OnClickListener listener) {
        setOnConfirmListener(listener);
    }

    public void setOnClickListener(OnClickListener listener) {
        setOnConfirmListener(listener);
    }

    @Override
    protected void onConfirmClick() {
        if (onConfirmListener != null) {
            onConfirmListener.onConfirm();
        }
    }
}
