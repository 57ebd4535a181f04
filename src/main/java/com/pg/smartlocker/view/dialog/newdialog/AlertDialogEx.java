/*
 * Built on the shared dialog_common layout through DialogViews. Both buttons start hidden, and
 * each button setter shows its button and stores its listener. The click helper closes the dialog
 * before it calls that listener. Every setter returns this so calls can be chained, and the alias
 * setters only forward. The message text is selectable, so it can be marked and copied.
 */
package com.pg.smartlocker.view.dialog.newdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import com.pg.smartlocker.view.dialog.DialogViews;
import com.quarinor.smartlock.pro.R;

/**
 * Dialog that shows a shared code or key with two buttons (copy and share), built by chained
 * setters. A button click closes the dialog and calls its listener with the button
 * (DialogInterface.BUTTON_NEGATIVE for the left one, BUTTON_POSITIVE for the right one).
 */
public class AlertDialogEx extends AppCompatDialog {

    public interface OnClickListener {
        void onClick(AlertDialogEx dialog, int which);
    }

    private final DialogViews views;
    private OnClickListener negativeListener;
    private OnClickListener positiveListener;

    public AlertDialogEx(Context context) {
        super(context);
        // The layout has its own title view, so the window title bar is removed. This must happen
        // before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        views = new DialogViews(LayoutInflater.from(context).inflate(R.layout.dialog_common, null));
        setContentView(views.root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window lets only the layout's own background show, without the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A button appears only once its setter runs, so a dialog with neither setter called shows
        // text alone.
        views.setCancelVisible(false);
        views.confirmButton.setVisibility(View.GONE);
        views.contentView.setTextIsSelectable(true);
        // The listener fields are read at click time, so a button setter can still be called after
        // construction.
        views.cancelButton.setOnClickListener(v -> click(negativeListener, DialogInterface.BUTTON_NEGATIVE));
        views.confirmButton.setOnClickListener(v -> click(positiveListener, DialogInterface.BUTTON_POSITIVE));
    }

    private void click(OnClickListener listener, int which) {
        // The listener runs with this dialog already closed. A null listener just closes it.
        dismiss();
        if (listener != null) {
            listener.onClick(this, which);
        }
    }

    public AlertDialogEx setTitle(String title) {
        DialogViews.setText(views.titleView, title);
        return this;
    }

    public AlertDialogEx setTitleText(String title) {
        return setTitle(title);
    }

    public AlertDialogEx setMessage(String message) {
        DialogViews.setText(views.contentView, message);
        return this;
    }

    public AlertDialogEx setMessageText(String message) {
        return setMessage(message);
    }

    public AlertDialogEx setBackground(int drawableId) {
        views.root.setBackgroundResource(drawableId);
        return this;
    }

    public AlertDialogEx setBackgroundRes(int drawableId) {
        return setBackground(drawableId);
    }

    public AlertDialogEx setNegativeButton(String text, OnClickListener listener) {
        views.cancelButton.setText(text);
        views.setCancelVisible(true);
        negativeListener = listener;
        return this;
    }

    public AlertDialogEx setLeftButton(String text, OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public AlertDialogEx setPositiveButton(String text, OnClickListener listener) {
        views.confirmButton.setText(text);
        views.confirmButton.setVisibility(View.VISIBLE);
        positiveListener = listener;
        return this;
    }

    public AlertDialogEx setRightButton(String text, OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    /**
     * Stops a second show while the dialog is already visible, for example after a double tap on
     * the control that opens it.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }
}
