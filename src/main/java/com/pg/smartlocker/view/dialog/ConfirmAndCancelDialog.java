package com.pg.smartlocker.view.dialog;

import android.content.Context;
import android.view.View;

import com.quarinor.smartlock.pro.R;

/**
 * A question with a cancel and a confirm button. The screens hand in their listener under
 * several names and three listener types; every one set is called on its button.
 */
public class ConfirmAndCancelDialog extends ConfirmCancelDialog {

    public interface OnClickListener extends Listener {
    }

    public interface IConfirmListener {
        void confirm();

        void cancel();
    }

    /** The left-hand listener gets the confirm action, the right-hand one the cancel action. */
    public interface ConfirmAndCancelDialogListener {
        void onLeftButtonClickListener(View v);

        void onRightButtonClickListener(View v);
    }

    private IConfirmListener confirmListener;
    private ConfirmAndCancelDialogListener buttonListener;
    private boolean gotoSetting;

    public ConfirmAndCancelDialog(Context context) {
        super(context);
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setOnDialogClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setOnConfirmListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setListener(ConfirmAndCancelDialogListener listener) {
        buttonListener = listener;
    }

    public void setCallback(IConfirmListener listener) {
        confirmListener = listener;
    }

    /** A flag the screen reads back on confirm (e.g. which settings page to open). */
    public void setGotoSetting(boolean gotoSetting) {
        this.gotoSetting = gotoSetting;
    }

    public boolean isGotoSetting() {
        return gotoSetting;
    }

    /** Shows a "help" link under the message; clicking it runs the listener. */
    public void setOnHelpClickListener(Runnable listener) {
        DialogViews.setText(views.noteView, getContext().getText(R.string.dialog_help_link));
        views.noteView.setTextColor(0xFF1E88E5);
        views.noteView.setOnClickListener(v -> listener.run());
    }

    @Override
    protected void onConfirmClick() {
        super.onConfirmClick();
        if (confirmListener != null) {
            confirmListener.confirm();
        }
        if (buttonListener != null) {
            buttonListener.onLeftButtonClickListener(views.confirmButton);
        }
    }

    @Override
    protected void onCancelClick() {
        super.onCancelClick();
        if (confirmListener != null) {
            confirmListener.cancel();
        }
        if (buttonListener != null) {
            buttonListener.onRightButtonClickListener(views.cancelButton);
        }
    }
}
