/*
 * Stand-in for the NewbieGuide library (com.app.hubert.guide), which is not served here: a view
 * left undimmed by the guide, in a shape, with padding around it (in pixels).
 */
package com.app.hubert.guide.model;

import android.view.View;

public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    final View view;
    final Shape shape;
    final int padding;

    HighLight(View view, Shape shape, int padding) {
        this.view = view;
        this.shape = shape;
        this.padding = padding;
    }
}
