/*
 * Tab strip over a ViewPager: one tab per page, titled by the adapter's page titles, kept in
 * step with the pager (material TabLayout underneath). Between neighbouring tabs it draws a thin
 * vertical divider; setDividerColors gives the colours, used in turn from the first divider on.
 */
package com.pg.smartlocker.view.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class SmartTabLayout extends TabLayout {

    private static final int DEFAULT_DIVIDER_COLOR = 0x1A000000;
    private static final float DIVIDER_HEIGHT_RATIO = 0.5f;

    private final Paint dividerPaint = new Paint();
    private int[] dividerColors = {DEFAULT_DIVIDER_COLOR};

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewPager(@Nullable ViewPager viewPager) {
        setupWithViewPager(viewPager);
    }

    public void setDividerColors(@ColorInt int... colors) {
        dividerColors = colors == null || colors.length == 0 ? new int[]{DEFAULT_DIVIDER_COLOR} : colors.clone();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup strip = (ViewGroup) getChildAt(0);
        float inset = getHeight() * (1 - DIVIDER_HEIGHT_RATIO) / 2;
        for (int i = 1; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            dividerPaint.setColor(dividerColors[(i - 1) % dividerColors.length]);
            float x = strip.getLeft() + tab.getLeft();
            canvas.drawLine(x, inset, x, getHeight() - inset, dividerPaint);
        }
    }
}
