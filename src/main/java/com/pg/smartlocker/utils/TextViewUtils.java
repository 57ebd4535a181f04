/*
 * Text for TextViews: resource strings with their HTML markup applied (bold parts can be given a
 * size in sp), and input filters that keep emoji and control characters out of names and spaces
 * out of passwords, on top of the field's own filters (such as its maxLength).
 */
package com.pg.smartlocker.utils;

import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

public class TextViewUtils {

    /**
     * Returning "" drops the whole inserted chunk when any of its characters is illegal. Returning
     * null keeps the input as typed. For example, pasting "ab" followed by an emoji inserts
     * nothing.
     */
    private static final InputFilter NAME_FILTER = (source, start, end, dest, dstart, dend) ->
            StringUtils.containsIllegalChar(source.subSequence(start, end).toString()) ? "" : null;

    private static final InputFilter PASSWORD_FILTER = (source, start, end, dest, dstart, dend) -> {
        String text = source.subSequence(start, end).toString();
        // Any whitespace also rejects the whole chunk, so pasting "12 34" inserts nothing, not
        // "1234".
        return StringUtils.containsIllegalChar(text) || text.matches(".*\\s.*") ? "" : null;
    };

    /**
     * Builds the array for setFilters without applying it. A null view gives an array holding only
     * extra.
     */
    private static InputFilter[] with(TextView view, InputFilter extra) {
        InputFilter[] current = view != null ? view.getFilters() : new InputFilter[0];
        for (InputFilter filter : current) {
            // The filters are shared constants, so an identity check finds one that was added
            // before. Calling this repeatedly therefore never stacks duplicates.
            if (filter == extra) {
                return current;
            }
        }
        // The existing filters keep their places and extra runs last, on whatever a length filter
        // has already let through.
        InputFilter[] filters = new InputFilter[current.length + 1];
        System.arraycopy(current, 0, filters, 0, current.length);
        filters[current.length] = extra;
        return filters;
    }

    public static InputFilter[] getInputFilters(TextView view) {
        return with(view, NAME_FILTER);
    }

    public static InputFilter[] getNameFilters(TextView view) {
        return getInputFilters(view);
    }

    public static InputFilter[] getPasswordFilters(TextView view) {
        return with(view, PASSWORD_FILTER);
    }

    public static InputFilter[] createInputFilters(TextView view) {
        return getPasswordFilters(view);
    }

    public static CharSequence getText(int resId) {
        // Legacy mode separates block elements such as paragraphs with blank lines.
        return HtmlCompat.fromHtml(UIUtil.getString(resId), HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static CharSequence fromStringRes(int resId) {
        return getText(resId);
    }

    public static CharSequence getStyledText(int resId) {
        return getText(resId);
    }

    /** The text's markup applied, with its bold parts set to sizeSp. */
    public static SpannableString format(String text, int sizeSp) {
        // A null text gives an empty SpannableString.
        Spanned html = HtmlCompat.fromHtml(text == null ? "" : text, HtmlCompat.FROM_HTML_MODE_LEGACY);
        // fromHtml returns a read-only Spanned. Copying it into a SpannableString allows setSpan.
        SpannableString spannable = new SpannableString(html);
        for (StyleSpan span : spannable.getSpans(0, spannable.length(), StyleSpan.class)) {
            // The bit test matches BOLD and also BOLD_ITALIC, whose value includes the BOLD bit.
            if ((span.getStyle() & Typeface.BOLD) != 0) {
                // The size span covers exactly the bold span's range. Passing true makes the size
                // scale with screen density instead of counting raw pixels.
                spannable.setSpan(new AbsoluteSizeSpan(sizeSp, true), spannable.getSpanStart(span),
                        spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    public static CharSequence formatText(String text, int sizeSp) {
        return format(text, sizeSp);
    }

    public static CharSequence formatText(int resId, int sizeSp) {
        return format(UIUtil.getString(resId), sizeSp);
    }

    public static CharSequence getStyledText(int resId, int sizeSp) {
        return formatText(resId, sizeSp);
    }

    public static CharSequence formatNoteText(int resId, int sizeSp) {
        return formatText(resId, sizeSp);
    }

    public static SpannableString buildSpannableString(int resId, int sizeSp) {
        return format(UIUtil.getString(resId), sizeSp);
    }
}
