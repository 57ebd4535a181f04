package com.pg.smartlocker.view.dialog;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Explains how to find or reset the lock's master code: a list of steps (texts, or string
 * resource ids) and one button that closes it and tells the listener.
 */
public class InputMasterCodeDialog extends CommonDialog {

    public interface OnButtonClickListener {
        void onClick(View view);
    }

    private OnButtonClickListener listener;

    public InputMasterCodeDialog(Context context) {
        super(context);
        views.setCancelVisible(false);
    }

    public void setButtonText(String text) {
        setConfirmText(text);
    }

    /** Replaces the steps shown; an Integer item is a string resource id, anything else its text. */
    public void setItems(List<?> items) {
        views.itemsLayout.removeAllViews();
        views.itemsLayout.setVisibility(View.GONE);
        if (items == null) {
            return;
        }
        for (Object item : items) {
            CharSequence text = item instanceof Integer ? getContext().getText((Integer) item) : String.valueOf(item);
            views.addItem(text, null);
        }
    }

    public void setContentList(List<?> items) {
        setItems(items);
    }

    public void show(OnButtonClickListener listener) {
        this.listener = listener;
        showDialog();
    }

    public void showDialog(OnButtonClickListener listener) {
        show(listener);
    }

    public void showWithListener(OnButtonClickListener listener) {
        show(listener);
    }

    @Override
    protected void onConfirmClick() {
        if (listener != null) {
            listener.onClick(views.confirmButton);
        }
    }
}
