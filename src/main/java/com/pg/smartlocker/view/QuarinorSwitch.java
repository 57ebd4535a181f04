/*
 * Switch whose initial state can be applied through its listener: setCheckedNotify sets the state
 * and tells the listener even when the state does not change, so a screen can run the same code
 * for the stored setting as for a user's tap.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

public class QuarinorSwitch extends SwitchCompat {

    private CompoundButton.OnCheckedChangeListener listener;

    public QuarinorSwitch(Context context) {
        super(context);
    }

    public QuarinorSwitch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedNotify(boolean checked) {
        if (isChecked() == checked) {
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        } else {
            setChecked(checked);
        }
    }
}
