package com.pg.smartlocker.view.dialog;

import android.content.Context;
import android.view.View;

import com.pg.smartlocker.data.config.LockerConfig;
import com.quarinor.smartlock.pro.R;

/**
 * Explains the lock's anti-peep (shin) mode with a picture of the model's keypad; the button
 * closes it and calls the confirm listener. Each time it shows it is counted and its time kept,
 * which ShinModeCommon's limits read.
 */
public class ShinModeDialog extends CommonDialog {

    private View.OnClickListener onConfirmClickListener;

    public ShinModeDialog(Context context) {
        super(context);
        views.setCancelVisible(false);
        views.confirmButton.setText(R.string.got_it);
        setTitle(R.string.dialog_shin_mode_title);
        setContent(R.string.dialog_shin_mode_content);
    }

    public void setImage(int imageId) {
        setIcon(imageId);
    }

    @Override
    public void show() {
        super.show();
        if (isShowing()) {
            LockerConfig.incrementShowShinModeTimes();
            LockerConfig.saveLastShowShinModeDialogTime();
        }
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        onConfirmClickListener = listener;
    }

    @Override
    protected void onConfirmClick() {
        if (onConfirmClickListener != null) {
            onConfirmClickListener.onClick(views.confirmButton);
        }
    }
}
