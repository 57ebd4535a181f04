/*
 * Stand-in for the spannable library (com.drake.spannable), which is not served here: a text
 * colour span from a colour resource.
 */
package com.drake.spannable.span;

import android.content.Context;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

public class ColorSpan extends ForegroundColorSpan {

    public ColorSpan(Context context, int colorRes) {
        super(ContextCompat.getColor(context, colorRes));
    }
}
