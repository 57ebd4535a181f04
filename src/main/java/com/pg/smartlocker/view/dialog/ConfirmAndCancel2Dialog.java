/*
 * Question dialog that adds only ways to set the inherited onClickListener field. Each setter
 * replaces whatever listener was set before, so only the last one set is called.
 */
package com.pg.smartlocker.view.dialog;

import android.content.Context;

/**
 * A question with a cancel and a confirm button (storage, ping, lock settings screens). Callers
 * hand in either listener type.
 */
public class ConfirmAndCancel2Dialog extends ConfirmCancelDialog {

    public interface OnClickListener extends Listener {
    }

    public ConfirmAndCancel2Dialog(Context context) {
        super(context);
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public void setOnDialogClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public interface IConfirmListener {
        void confirm();

        void cancel();
    }

    public void setCallback(IConfirmListener listener) {
        // An IConfirmListener is wrapped in an OnClickListener adapter so the field holds one
        // listener type; null clears the listener instead of being wrapped.
        onClickListener = listener == null ? null : new OnClickListener() {
            @Override
            public void onConfirm() {
                listener.confirm();
            }

            @Override
            public void onCancel() {
                listener.cancel();
            }
        };
    }
}
