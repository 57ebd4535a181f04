/*
 * Vertical A-Z index at the side of a list: touching or sliding over a letter reports it
 * (OnTouchingLetterChangedListener) and shows it large in the optional overlay TextView.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quarinor.smartlock.pro.R;

/**
 * Splits its inner height (height minus top and bottom padding) into equal cells, one per entry of
 * LETTERS from top to bottom; onDraw and onTouchEvent use the same split, so a touch maps to the
 * letter drawn under the finger.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * The array's order decides both the drawing order and the index a touch maps to; its 27
     * entries set the cell count.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index into LETTERS of the highlighted letter; -1 while no finger is down, so no cell is
     * highlighted.
     */
    private int choose = -1;
    private TextView overlayTextView;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 12 scaled pixels, so the letters follow the user's font-size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView overlayTextView) {
        this.overlayTextView = overlayTextView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: an inner height of 540 px gives 540 / 27 = 20 px per letter.
        float cellHeight = height / (float) LETTERS.length;
        int normal = ContextCompat.getColor(getContext(), R.color.text_color);
        int selected = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? selected : normal);
            paint.setFakeBoldText(i == choose);
            // Centres each glyph in its cell: ascent is negative, so subtracting half of (descent
            // + ascent) moves the baseline down; with cellHeight 20, i 0, no padding, ascent -12
            // and descent 3, y = 10 + 4.5 = 14.5.
            float y = getPaddingTop() + cellHeight * i + cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Scales the finger's position inside the padded area to a cell: y 55 with height 540
        // gives 55 / 540 * 27 = 2.75, truncated to 2 ("C").
        int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the highlight and hides the overlay; nothing is
                // reported to the listener.
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                if (overlayTextView != null) {
                    overlayTextView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // DOWN and MOVE both come here; the listener hears only a change to a new in-range
                // cell, so sliding inside one cell reports once, and positions outside the letter
                // column are ignored.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (overlayTextView != null) {
                        overlayTextView.setText(LETTERS[index]);
                        overlayTextView.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true for every event keeps the MOVE and UP events of the gesture coming to
        // this view after DOWN.
        return true;
    }
}
