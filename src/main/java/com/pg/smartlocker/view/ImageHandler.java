/*
 * Html tag handler that puts one drawable (e.g. the app logo) in place of every <img> of a text
 * parsed with Html.fromHtml and no image getter. It does the swap when the parser closes the
 * document's <html> element, sizing the picture to the text height.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import org.xml.sax.XMLReader;

public class ImageHandler implements Html.TagHandler {

    private final Context context;
    @DrawableRes
    private final int drawableRes;

    public ImageHandler(Context context, @DrawableRes int drawableRes) {
        this.context = context;
        this.drawableRes = drawableRes;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening || !"html".equalsIgnoreCase(tag)) {
            return;
        }
        ImageSpan[] spans = output.getSpans(0, output.length(), ImageSpan.class);
        for (ImageSpan span : spans) {
            Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
            if (drawable == null) {
                continue;
            }
            int size = (int) (18 * context.getResources().getDisplayMetrics().scaledDensity);
            int width = drawable.getIntrinsicHeight() > 0
                    ? size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : size;
            drawable.setBounds(0, 0, width, size);
            int start = output.getSpanStart(span);
            int end = output.getSpanEnd(span);
            output.removeSpan(span);
            output.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
