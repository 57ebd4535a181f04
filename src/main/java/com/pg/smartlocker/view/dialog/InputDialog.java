package com.pg.smartlocker.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quarinor.smartlock.pro.R;

/**
 * Asks for one value (a custom time). Confirm refuses an empty field and keeps the dialog open;
 * otherwise it closes and hands the trimmed text to the listener.
 */
public class InputDialog extends CommonDialog {

    public interface OnClickListener {
        void onConfirm(String text);

        void onCancel();
    }

    private OnClickListener listener;

    public InputDialog(Context context) {
        super(context);
        setAutoDismiss(false);
        views.inputView.setVisibility(View.VISIBLE);
    }

    public void setInputType(int inputType) {
        views.inputView.setInputType(inputType);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirmClick() {
        String text = views.inputView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            views.inputView.setError(getContext().getText(R.string.dialog_input_empty));
            return;
        }
        dismiss();
        views.inputView.setText("");
        if (listener != null) {
            listener.onConfirm(text);
        }
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
