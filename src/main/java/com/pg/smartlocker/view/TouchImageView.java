/*
 * ImageView used as a touch handle (e.g. the drag handle of a list row): it reports the touch as a
 * click for accessibility services once the gesture ends.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !isClickable()) {
            performClick();
        }
        return handled || isClickable();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
