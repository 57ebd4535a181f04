package com.pg.smartlocker.view.dialog;

import android.content.Context;
import android.view.View;

import com.quarinor.smartlock.pro.R;

/**
 * Tells the user that the lock's gateway is offline, with a note on what to check. The left
 * (cancel) and right (confirm) buttons close it and tell the listener.
 */
public class GatewayOfflineDialog extends CommonDialog {

    public interface OnButtonClickListener {
        void onLeftClick(View view);

        void onRightClick(View view);
    }

    private OnButtonClickListener listener;

    public GatewayOfflineDialog(Context context) {
        super(context);
        views.cancelButton.setText(R.string.cancel);
        views.confirmButton.setText(R.string.got_it);
    }

    public void setNote(int noteId) {
        DialogViews.setText(views.noteView, getContext().getText(noteId));
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) {
            listener.onLeftClick(views.cancelButton);
        }
    }

    @Override
    protected void onConfirmClick() {
        if (listener != null) {
            listener.onRightClick(views.confirmButton);
        }
    }
}
