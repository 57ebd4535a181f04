/*
 * Stand-in for the spannable library (com.drake.spannable), which is not served here:
 * replaceSpan marks every match of a regular expression in a text with the span the replacement
 * gives for that match (none when it gives null).
 */
package com.drake.spannable

import android.text.SpannableStringBuilder
import android.text.Spanned

fun CharSequence.replaceSpan(regex: String, replacement: (MatchResult) -> Any?): CharSequence {
    val builder = SpannableStringBuilder(this)
    Regex(regex).findAll(this).forEach { match ->
        replacement(match)?.let { span ->
            builder.setSpan(span, match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return builder
}
