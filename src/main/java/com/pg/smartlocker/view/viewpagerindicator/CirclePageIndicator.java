/*
 * Row of dots under a ViewPager, one per page; the dot of the current page is filled with the
 * primary colour and follows the pager while it scrolls.
 */
package com.pg.smartlocker.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quarinor.smartlock.pro.R;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * fillPaint draws the current-page dot and pagePaint draws every page's dot beneath it.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4 dp in pixels, so it is 12 px at density 3.
        radius = 4 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        pagePaint.setColor(ContextCompat.getColor(context, R.color.text_color_hint));
    }

    /**
     * Unhooks from the previous pager so only the new one drives the dots. It asks for a new
     * layout because the width depends on the page count.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            currentPage = viewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    /**
     * Returns 0 without a pager or adapter, which gives an empty width and nothing drawn.
     */
    private int getCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Each dot is 2r wide with a 2r gap between neighbours. With count 3 and r 8 that gives 48
        // + 32 = 80 px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius * 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Dot centres lie 4r apart, centred in the view. With count 3, r 8 and width 100, startX
        // is 18 and the centres are 18, 50 and 82.
        float step = radius * 4;
        float total = (count - 1) * step;
        float startX = getWidth() / 2f - total / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, radius, pagePaint);
        }
        // The filled dot is drawn last, on top, between two pages while scrolling; offset 0.5 puts
        // it halfway.
        canvas.drawCircle(startX + (currentPage + pageOffset) * step, cy, radius, fillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page of the scroll and positionOffset runs from 0 to 1 towards the
        // next page.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        pageOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
