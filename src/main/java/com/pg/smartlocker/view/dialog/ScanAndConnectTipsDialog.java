package com.pg.smartlocker.view.dialog;

import android.content.Context;

import com.quarinor.smartlock.pro.R;

/**
 * Tips for a lock the phone cannot find: keypad models (6, 7 and 8, passed as 6, 1 and 3) are
 * woken by touching the keypad, other models by their setup button. Its button closes it.
 */
public class ScanAndConnectTipsDialog extends CommonDialog {

    public ScanAndConnectTipsDialog(Context context) {
        super(context);
        views.setCancelVisible(false);
        views.confirmButton.setText(R.string.got_it);
        setTitle(R.string.not_scan_ble_help_title);
    }

    public void showWithModel(int model) {
        boolean keypad = model == 6 || model == 1 || model == 3;
        setContent(keypad ? R.string.dialog_scan_tips_keypad : R.string.dialog_scan_tips_button);
        showDialog();
    }
}
