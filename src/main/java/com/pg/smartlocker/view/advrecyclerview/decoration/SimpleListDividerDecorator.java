/*
 * Draws a horizontal divider drawable under every row of a vertical list except the last.
 * With overlap the divider is drawn over the bottom of the row; without it each row is given room
 * for the divider below it. The divider follows a row's translation and alpha while it animates.
 */
package com.pg.smartlocker.view.advrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleListDividerDecorator extends RecyclerView.ItemDecoration {

    /**
     * Null means no divider: rows get no extra offset and nothing is drawn.
     */
    @Nullable
    private final Drawable divider;
    private final boolean overlap;

    public SimpleListDividerDecorator(@Nullable Drawable divider, boolean overlap) {
        this.divider = divider;
        this.overlap = overlap;
    }

    private int dividerHeight() {
        // A drawable that reports no intrinsic height (-1, as a plain ColorDrawable does) or a
        // height of 0 still gets a 1-pixel line.
        return divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 1);
    }

    /**
     * A row whose adapter position is unknown (NO_POSITION, as for a removed row still animating
     * out) or a list with no adapter counts as last, so it gets neither space nor a divider; with
     * 5 items only position 4 passes the count check.
     */
    private boolean isLast(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return position == RecyclerView.NO_POSITION || adapter == null
                || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int bottom = overlap || isLast(view, parent) ? 0 : dividerHeight();
        outRect.set(0, 0, 0, bottom);
    }

    /**
     * onDraw paints beneath the rows, into the gap reserved by getItemOffsets; onDrawOver paints
     * above them, which the overlap case needs because there the divider sits inside the row's own
     * area.
     */
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!overlap) {
            drawDividers(c, parent);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (overlap) {
            drawDividers(c, parent);
        }
    }

    private void drawDividers(Canvas c, RecyclerView parent) {
        if (divider == null) {
            return;
        }
        int height = dividerHeight();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the translation, rounded by +0.5 and truncation (3.6 becomes 4), keeps the
            // divider attached to a row that slides during an animation.
            int bottom = child.getBottom() + lp.bottomMargin + (int) (child.getTranslationY() + 0.5f);
            int top = overlap ? bottom - height : bottom;
            // Every row shares this one drawable, so alpha is set again before each draw; a row at
            // alpha 0.5 gives (int)(127.5 + 0.5) = 128.
            divider.setAlpha((int) (child.getAlpha() * 255 + 0.5f));
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }
}
