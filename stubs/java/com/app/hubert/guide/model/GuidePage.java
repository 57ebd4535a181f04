/*
 * Stand-in for the NewbieGuide library (com.app.hubert.guide), which is not served here: one page
 * of a guide, the views it highlights and the caller's layout shown over the dimmed screen.
 */
package com.app.hubert.guide.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {

    private final List<HighLight> highLights = new ArrayList<>();
    private int layoutRes;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int padding) {
        highLights.add(new HighLight(view, shape, padding));
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    /** Cuts each highlighted view's shape out of the dimmed canvas; origin is the overlay's screen position. */
    public void drawHighLights(Canvas canvas, Paint clearPaint, int[] origin) {
        int[] location = new int[2];
        for (HighLight light : highLights) {
            light.view.getLocationOnScreen(location);
            RectF rect = new RectF(location[0] - origin[0] - light.padding, location[1] - origin[1] - light.padding,
                    location[0] - origin[0] + light.view.getWidth() + light.padding,
                    location[1] - origin[1] + light.view.getHeight() + light.padding);
            switch (light.shape) {
                case CIRCLE:
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clearPaint);
                    break;
                case OVAL:
                    canvas.drawOval(rect, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rect, light.padding, light.padding, clearPaint);
                    break;
                default:
                    canvas.drawRect(rect, clearPaint);
            }
        }
    }
}
