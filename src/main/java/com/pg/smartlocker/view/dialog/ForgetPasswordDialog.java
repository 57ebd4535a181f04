package com.pg.smartlocker.view.dialog;

import android.content.Context;

import com.quarinor.smartlock.pro.R;

/** Tells the user how to get past a forgotten app lock password; its button closes it. */
public class ForgetPasswordDialog extends CommonDialog {

    public ForgetPasswordDialog(Context context) {
        super(context);
        views.setCancelVisible(false);
        views.confirmButton.setText(R.string.got_it);
        setTitle(R.string.dialog_forget_password_title);
        setContent(R.string.dialog_forget_password_content);
    }
}
