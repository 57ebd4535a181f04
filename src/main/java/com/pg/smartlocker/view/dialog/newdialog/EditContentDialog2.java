/*
 * Input dialog on CommonDialog with auto-dismiss off. onConfirmClick trims the field and marks it
 * with an error when it is empty. Otherwise it passes the text and its lowercase hex SHA-256 to
 * the listener. The setters configure the field and description before showing.
 */
package com.pg.smartlocker.view.dialog.newdialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.pg.smartlocker.view.dialog.CommonDialog;
import com.pg.smartlocker.view.dialog.DialogViews;
import com.quarinor.smartlock.pro.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Asks for one code (the lock's initial code) under a description. Confirm refuses an empty
 * field; otherwise it hands the text and its SHA-256 (hex) to the listener, which decides
 * whether to close the dialog.
 */
public class EditContentDialog2 extends CommonDialog {

    public interface OnClickListener {
        void onConfirm(String dialogContent, String dialogContentReHash);
    }

    private OnClickListener listener;

    public EditContentDialog2(Context context) {
        super(context);
        // Keeps the dialog open on confirm, so an empty field can be refused in place. Closing
        // after a valid entry is left to the listener.
        setAutoDismiss(false);
        views.inputView.setVisibility(View.VISIBLE);
        views.cancelButton.setText(R.string.cancel);
    }

    public void setHint(int hintId) {
        views.inputView.setHint(hintId);
    }

    public void setMaxLength(int maxLength) {
        // Replaces any existing input filters with this single length limit.
        views.inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setInputType(int inputType) {
        views.inputView.setInputType(inputType);
    }

    public void setDescription(int descriptionId) {
        setContent(descriptionId);
    }

    public void setContentGravity(int gravity) {
        views.contentView.setGravity(gravity);
    }

    public void setOnConfirmListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirmClick() {
        // Trimmed, so input of only spaces counts as empty, and surrounding spaces are neither
        // passed on nor hashed.
        String content = views.inputView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            views.inputView.setError(getContext().getText(R.string.dialog_input_empty));
            return;
        }
        if (listener != null) {
            listener.onConfirm(content, sha256(content));
        }
    }

    private static String sha256(String text) {
        try {
            // Hashes the UTF-8 bytes of the trimmed text. The 32-byte digest becomes 64 hex
            // characters.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and prints negative bytes unsigned: 0x0a gives "0a",
                // and -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this catch only satisfies the checked
            // exception.
            return "";
        }
    }
}
