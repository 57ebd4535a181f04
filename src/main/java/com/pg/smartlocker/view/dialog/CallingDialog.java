package com.pg.smartlocker.view.dialog;

import android.content.Context;

import com.quarinor.smartlock.pro.R;

/**
 * Incoming intercom call: names the calling device and offers answer and decline. setDeviceName
 * fills in the caller and shows the dialog; a click closes it and then calls the listener.
 */
public class CallingDialog extends CommonDialog {

    public interface OnClickListener {
        void onAccept();

        void onDecline();
    }

    private OnClickListener onClickListener;

    public CallingDialog(Context context) {
        super(context);
        setTitle(R.string.dialog_calling_title);
        views.confirmButton.setText(R.string.dialog_calling_accept);
        views.cancelButton.setText(R.string.dialog_calling_decline);
        setCancelable(false);
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public void setDeviceName(String deviceName) {
        setContent(getContext().getString(R.string.dialog_calling_content, deviceName == null ? "" : deviceName));
        showDialog();
    }

    @Override
    protected void onConfirmClick() {
        if (onClickListener != null) {
            onClickListener.onAccept();
        }
    }

    @Override
    protected void onCancelClick() {
        if (onClickListener != null) {
            onClickListener.onDecline();
        }
    }
}
