/*
 * Arrow at the end of an expandable row: it points down while the content is collapsed and
 * turns to point up when it is expanded, animated or at once.
 */
package com.pg.smartlocker.view.expandable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quarinor.smartlock.pro.R;

/**
 * No drawable is used. onDraw builds a chevron path on each draw and rotates the canvas by the
 * current degrees around the arrow's centre.
 */
public class ExpandableItemIndicator extends View {

    private static final float COLLAPSED_DEGREES = 0f;
    private static final float EXPANDED_DEGREES = 180f;
    private static final long ANIMATION_DURATION = 200L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private final float arrowSize;
    private float degrees = COLLAPSED_DEGREES;
    private ValueAnimator animator;

    public ExpandableItemIndicator(Context context) {
        this(context, null);
    }

    public ExpandableItemIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // A 24dp square box for the arrow: at density 2 that is 48 px, with a 4 px stroke.
        arrowSize = 24 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(ContextCompat.getColor(context, R.color.gray8e));
    }

    public void setExpandedState(boolean isExpanded, boolean animate) {
        float target = isExpanded ? EXPANDED_DEGREES : COLLAPSED_DEGREES;
        // A running animation is cancelled first so two animators never write degrees at once. The
        // new one starts from wherever the old one stopped.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Off-window or with animate false, the final angle is set at once and redrawn.
        if (!animate || !isAttachedToWindow()) {
            degrees = target;
            invalidate();
            return;
        }
        // Starts from the current angle, so reversing at 90 degrees animates only the remaining
        // 90, still over 200 ms.
        animator = ValueAnimator.ofFloat(degrees, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(a -> {
            degrees = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // end() rather than cancel() jumps to the final value, so a row attached again later draws
        // its target state.
        if (animator != null) {
            animator.end();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the arrow box plus padding. resolveSize lets an exact or smaller parent limit
        // win.
        int width = (int) arrowSize + getPaddingLeft() + getPaddingRight();
        int height = (int) arrowSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        // The arrow sits at the end edge (right in left-to-right layouts, left in RTL) and is
        // centred vertically in the padded area.
        float cx = rtl ? getPaddingLeft() + arrowSize / 2 : getWidth() - getPaddingRight() - arrowSize / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The chevron spans half the box: with arrowSize 48, half is 12, so it runs from cx-12 to
        // cx+12, between 6 above cy and 6 below it.
        float half = arrowSize / 4;
        arrow.reset();
        arrow.moveTo(cx - half, cy - half / 2);
        arrow.lineTo(cx, cy + half / 2);
        arrow.lineTo(cx + half, cy - half / 2);
        canvas.save();
        // Rotating about the arrow's own centre turns the V upward at 180 without moving it. save
        // and restore keep the rotation off later drawing.
        canvas.rotate(degrees, cx, cy);
        canvas.drawPath(arrow, paint);
        canvas.restore();
    }
}
