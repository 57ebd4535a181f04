package com.pg.smartlocker.view.dialog;

import android.content.Context;
import android.view.View;

import com.pg.smartlocker.data.bean.GuideBean;
import com.pg.smartlocker.data.config.LockerConfig;
import com.quarinor.smartlock.pro.R;

/**
 * Explains the lock's rain mode with the picture and text of its guide; the button closes it
 * and calls the confirm listener. Each time it shows it is counted and its time kept, which
 * RainModeCommon's limits read.
 */
public class RainModeDialog extends CommonDialog {

    private View.OnClickListener onConfirmClickListener;

    public RainModeDialog(Context context) {
        super(context);
        views.setCancelVisible(false);
        views.confirmButton.setText(R.string.got_it);
        setTitle(R.string.dialog_rain_mode_title);
    }

    public void setGuide(GuideBean guide) {
        if (guide == null) {
            return;
        }
        setIcon(guide.getImageRes());
        if (guide.getTitle() != 0) {
            setTitle(guide.getTitle());
        }
        if (guide.getDesc() != 0) {
            setContent(guide.getDesc());
        }
    }

    @Override
    public void show() {
        super.show();
        if (isShowing()) {
            LockerConfig.incrementShowRainModeTimes();
            LockerConfig.saveLastShowRainModeDialogTime();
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
