package com.pg.smartlocker.view.dialog;

import android.content.Context;

import com.quarinor.smartlock.pro.R;

/**
 * Notice with a title, a message and one confirm button whose listener runs after it closes.
 */
public class NewConfirmDialog extends CommonDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener onConfirmListener;

    public NewConfirmDialog(Context context) {
        super(context);
        views.setCancelVisible(false);
        views.confirmButton.setText(R.string.ok);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
    }

    @Override
    protected void onConfirmClick() {
        if (onConfirmListener != null) {
            onConfirmListener.onConfirm();
        }
    }
}
