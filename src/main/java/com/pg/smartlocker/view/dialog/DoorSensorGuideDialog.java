package com.pg.smartlocker.view.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;

import com.quarinor.smartlock.pro.R;

/**
 * After a hub is connected, offers to pair a door sensor. Three ways out, each told to the
 * listener under the names its two screens use: "pair a sensor" (onBindClick, onUnpairedClick),
 * "skip" (onSkipClick, onPairedClick) and the close icon (onCloseClick, onAllPairedClick).
 */
public class DoorSensorGuideDialog extends CommonDialog {

    public interface OnButtonClickListener {
        default void onBindClick(View view) {
        }

        default void onSkipClick(View view) {
        }

        default void onCloseClick(View view) {
        }

        default void onUnpairedClick(View view) {
        }

        default void onPairedClick(View view) {
        }

        default void onAllPairedClick(View view) {
        }
    }

    private OnButtonClickListener listener;

    public DoorSensorGuideDialog(Context context) {
        super(context);
        setTitle(R.string.dialog_door_sensor_title);
        setContent(R.string.dialog_door_sensor_content);
        views.confirmButton.setText(R.string.dialog_door_sensor_pair);
        views.cancelButton.setText(R.string.install_guide_skip);
        setCloseVisible(true);
    }

    /** The opening screen's own tip, shown in place of the default content. */
    public void setTip(@StringRes int tipRes) {
        setContent(tipRes);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirmClick() {
        if (listener != null) {
            listener.onBindClick(views.confirmButton);
            listener.onUnpairedClick(views.confirmButton);
        }
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) {
            listener.onSkipClick(views.cancelButton);
            listener.onPairedClick(views.cancelButton);
        }
    }

    @Override
    protected void onCloseClick() {
        if (listener != null) {
            listener.onCloseClick(views.closeView);
            listener.onAllPairedClick(views.closeView);
        }
    }
}
