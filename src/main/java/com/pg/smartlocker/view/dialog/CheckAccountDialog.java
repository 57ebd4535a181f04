package com.pg.smartlocker.view.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.quarinor.smartlock.pro.R;

/**
 * Asks for the password of the given account before a sensitive account change. Confirm hands
 * the password to the listener (an empty field is refused and the dialog stays open); the
 * listener decides when to close it.
 */
public class CheckAccountDialog extends CommonDialog {

    public interface OnClickListener {
        void onClose();

        void onConfirm(String pwd);

        void onCancel();
    }

    private OnClickListener listener;

    public CheckAccountDialog(Context context, String email) {
        super(context);
        setTitle(R.string.dialog_check_account_title);
        setContent(email);
        setCloseVisible(true);
        setAutoDismiss(false);
        views.inputView.setVisibility(View.VISIBLE);
        views.inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        views.inputView.setHint(R.string.dialog_check_account_hint);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirmClick() {
        String pwd = views.inputView.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            views.inputView.setError(getContext().getText(R.string.dialog_check_account_hint));
            return;
        }
        if (listener != null) {
            listener.onConfirm(pwd);
        }
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    protected void onCloseClick() {
        if (listener != null) {
            listener.onClose();
        }
    }
}
