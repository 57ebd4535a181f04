package com.pg.smartlocker.view.dialog;

import android.content.Context;
import android.view.View;

import com.quarinor.smartlock.pro.R;

/**
 * "Connecting" progress dialog with a cancel button. Cancelling (the button or the back key)
 * closes it and tells the screen through its OnDismissListener, so the screen can stop the
 * connection; a dismiss by the screen itself does not call the listener.
 */
public class ConnectAndCancelDialog extends CommonDialog {

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener dismissListener;

    public ConnectAndCancelDialog(Context context) {
        super(context);
        views.progressBar.setVisibility(View.VISIBLE);
        views.confirmButton.setVisibility(View.GONE);
        views.buttonGap.setVisibility(View.GONE);
        views.cancelButton.setText(R.string.cancel);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> notifyCancelled());
    }

    public void setDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    protected void onCancelClick() {
        notifyCancelled();
    }

    private void notifyCancelled() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
