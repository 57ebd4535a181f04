/*
 * Picture of a lock's motion-detection distance: a dot (the lock) with three arcs in front of it;
 * setDistance(0..2) lights the arcs up to that level (0 = near: one arc, 2 = far: all three).
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quarinor.smartlock.pro.R;

public class DetectionDistanceView extends View {

    public static final int LEVELS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int distance = 0;

    public DetectionDistanceView(Context context) {
        this(context, null);
    }

    public DetectionDistanceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** 0, 1 or 2; other values are clamped. */
    public void setDistance(int distance) {
        // Clamping runs min then max. For example, 5 becomes min(2, 5) = 2 and -1 becomes max(0,
        // -1) = 0. invalidate() then schedules onDraw with the new level.
        this.distance = Math.max(0, Math.min(LEVELS - 1, distance));
        invalidate();
    }

    public int getDistance() {
        return distance;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is 120dp. resolveSize keeps an exact size from the parent, shrinks to an
        // at-most limit when it is smaller, and otherwise uses 120dp.
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float bottom = getHeight() - getPaddingBottom();
        // Taking the smaller of half the width and the height above the bottom padding lets the
        // biggest arc fit both ways.
        float maxRadius = Math.min(getWidth() / 2f, bottom - getPaddingTop());
        // With maxRadius 120 the stroke is 10. The dot's radius equals the stroke, and its center
        // sits one stroke above the bottom, so the dot touches the bottom edge.
        float stroke = maxRadius / 12f;
        int active = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        int inactive = ContextCompat.getColor(getContext(), R.color.text_color_hint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(active);
        canvas.drawCircle(cx, bottom - stroke, stroke, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        for (int i = 0; i < LEVELS; i++) {
            // Radii are maxRadius·1/3.5, ·2/3.5 and ·3/3.5, e.g. about 34, 69 and 103 for 120. The
            // extra half step leaves room for the outer stroke.
            float radius = maxRadius * (i + 1) / (LEVELS + 0.5f);
            arcRect.set(cx - radius, bottom - stroke - radius, cx + radius, bottom - stroke + radius);
            // Arcs with index up to distance are lit: distance 0 lights only the innermost,
            // distance 2 lights all.
            paint.setColor(i <= distance ? active : inactive);
            // Canvas angles run clockwise from 3 o'clock, so 225° to 315° is a 90° fan opening
            // upward over the dot.
            canvas.drawArc(arcRect, 225, 90, false, paint);
        }
    }
}
