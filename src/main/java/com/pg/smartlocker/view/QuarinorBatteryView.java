/*
 * Battery gauge of a lock with a rechargeable battery: an outlined cell with a cap, filled to the
 * reported power (0-100) in green, amber or red; while charging it shows a full green cell with a
 * charge bolt.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quarinor.smartlock.pro.R;

/**
 * Draws itself entirely in onDraw from two pieces of state, power and charging, and asks for
 * 28x14dp unless the parent sets another size. setPower always leaves charging mode and
 * setCharging leaves power untouched, so the last call decides what is shown; both only store the
 * value and invalidate. Each frame draws the outline, the cap, a fill whose width and colour
 * follow the level, and the bolt while charging.
 */
public class QuarinorBatteryView extends View {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boltPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path bolt = new Path();
    /**
     * Kept within 0-100 by setPower; a new view starts full.
     */
    private int power = 100;
    private boolean charging = false;

    public QuarinorBatteryView(Context context) {
        this(context, null);
    }

    public QuarinorBatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.5f * density);
        strokePaint.setColor(ContextCompat.getColor(context, R.color.text_color));
        fillPaint.setStyle(Paint.Style.FILL);
        boltPaint.setStyle(Paint.Style.FILL);
        boltPaint.setColor(ContextCompat.getColor(context, R.color.color_white));
        setContentDescription(String.valueOf(power));
    }

    /** Remaining power in percent (clamped to 0-100); leaves charging mode. */
    public void setPower(int power) {
        this.power = Math.max(0, Math.min(100, power));
        this.charging = false;
        setContentDescription(this.power + "%");
        invalidate();
    }

    public int getPower() {
        return power;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
        invalidate();
    }

    public boolean isCharging() {
        return charging;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 28x14dp default under a loose spec and takes the parent's size
        // under an exact one.
        int w = resolveSize((int) (28 * density), widthMeasureSpec);
        int h = resolveSize((int) (14 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = strokePaint.getStrokeWidth();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the stroke is moved inward on each side so the whole width of the outline stays
        // inside the padded area.
        float left = getPaddingLeft() + stroke / 2;
        float top = getPaddingTop() + stroke / 2;
        // The cap takes 8% of the width to the right of the body, at about the middle 40% of its
        // height.
        float capWidth = w * 0.08f;
        float bodyRight = getPaddingLeft() + w - capWidth - stroke / 2;
        float bottom = getPaddingTop() + h - stroke / 2;
        float radius = h * 0.15f;
        rect.set(left, top, bodyRight, bottom);
        canvas.drawRoundRect(rect, radius, radius, strokePaint);
        // cap
        fillPaint.setColor(strokePaint.getColor());
        canvas.drawRect(bodyRight + stroke / 2, top + h * 0.3f, bodyRight + capWidth, bottom - h * 0.3f, fillPaint);

        // Charging draws a full bar in the high colour, whatever the stored power. Otherwise
        // levels above 50 use the high colour, 21 to 50 the middle one and 0 to 20 the low one.
        int level = charging ? 100 : power;
        int colorRes = charging || level > 50 ? R.color.battery_high_color
                : level > 20 ? R.color.battery_middle_color : R.color.battery_low_color;
        fillPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        // Example at density 2 in a 56x28px view with no padding: stroke 3px, left 1.5, bodyRight
        // 56 - 4.48 - 1.5 = 50.02 and inset 4.5. That makes fullWidth 50.02 - 1.5 - 9 = 39.52, so
        // power 50 fills 19.76px in the middle colour.
        float inset = stroke * 1.5f;
        float fullWidth = bodyRight - left - 2 * inset;
        rect.set(left + inset, top + inset, left + inset + fullWidth * level / 100f, bottom - inset);
        canvas.drawRect(rect, fillPaint);

        if (charging) {
            // The bolt is a six-point shape around the body's centre, 70% of the body's height
            // tall, drawn in white over the full fill.
            float cx = (left + bodyRight) / 2;
            float cy = (top + bottom) / 2;
            float bh = (bottom - top) * 0.7f;
            bolt.reset();
            bolt.moveTo(cx + bh * 0.1f, cy - bh / 2);
            bolt.lineTo(cx - bh * 0.3f, cy + bh * 0.08f);
            bolt.lineTo(cx, cy + bh * 0.08f);
            bolt.lineTo(cx - bh * 0.1f, cy + bh / 2);
            bolt.lineTo(cx + bh * 0.3f, cy - bh * 0.08f);
            bolt.lineTo(cx, cy - bh * 0.08f);
            bolt.close();
            canvas.drawPath(bolt, boltPaint);
        }
    }
}
