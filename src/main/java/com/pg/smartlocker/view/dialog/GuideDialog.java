package com.pg.smartlocker.view.dialog;

import android.content.Context;
import android.view.View;

/**
 * Lets the user choose between giving a guest a passcode or an eKey, with an icon, a title, a
 * message and a note. The passcode button is reported under both names its screens use
 * (onPasswordClick, onPasscodeClick); the close icon reports onCloseClick.
 */
public class GuideDialog extends CommonDialog {

    public interface OnButtonClickListener {
        void onCloseClick(View view);

        void onEKeyClick(View view);

        default void onPasswordClick(View view) {
        }

        default void onPasscodeClick(View view) {
        }
    }

    private OnButtonClickListener listener;

    public GuideDialog(Context context) {
        super(context);
        setCloseVisible(true);
    }

    public void setNote(CharSequence note) {
        DialogViews.setText(views.noteView, note);
    }

    public void setEKeyButtonText(int textId) {
        views.confirmButton.setText(textId);
    }

    public void setEKeyText(int textId) {
        setEKeyButtonText(textId);
    }

    public void setPasswordButtonText(int textId) {
        setCancelText(textId);
    }

    public void setPasscodeText(int textId) {
        setCancelText(textId);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirmClick() {
        if (listener != null) {
            listener.onEKeyClick(views.confirmButton);
        }
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) {
            listener.onPasswordClick(views.cancelButton);
            listener.onPasscodeClick(views.cancelButton);
        }
    }

    @Override
    protected void onCloseClick() {
        if (listener != null) {
            listener.onCloseClick(views.closeView);
        }
    }
}
