package com.pg.smartlocker.view.dialog;

import android.content.Context;
import android.view.View;

import com.quarinor.smartlock.pro.R;

/**
 * Tip shown before a lock is bound: the positive button starts binding, the negative one only
 * closes it. Both tell the listener which button was clicked.
 */
public class BindLockDialog extends CommonDialog {

    public interface OnButtonClickListener {
        void onPositiveClick(View view);

        void onNegativeClick(View view);
    }

    private OnButtonClickListener listener;

    public BindLockDialog(Context context) {
        super(context);
        setTitle(R.string.note);
        setContent(R.string.dialog_bind_lock_content);
        views.confirmButton.setText(R.string.dialog_bind_lock_start);
        views.cancelButton.setText(R.string.later);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirmClick() {
        if (listener != null) {
            listener.onPositiveClick(views.confirmButton);
        }
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) {
            listener.onNegativeClick(views.cancelButton);
        }
    }
}
