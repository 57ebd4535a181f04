/*
 * Text checks of the forms: lengths, emoji, numbers read from version fields, and the search
 * term marked in a result.
 */
package com.pg.smartlocker.common

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

class StringCommon {
    companion object {
        private val HIGHLIGHT_COLOR = Color.parseColor("#1E88E5")

        @JvmStatic
        fun isExceedLength(text: String?, max: Int): Boolean = (text?.length ?: 0) > max

        @JvmStatic
        fun isOverLength(text: String?, max: Int): Boolean = isExceedLength(text, max)

        /** Emoji (characters outside the basic plane or symbols), or text longer than max. */
        @JvmStatic
        fun isHasEmojiString(text: String?, max: Int): Boolean {
            val value = text ?: return false
            return isExceedLength(value, max) || value.any { Character.isSurrogate(it) || Character.getType(it) == Character.OTHER_SYMBOL.toInt() }
        }

        /** The number in text, 0 when it is not one. */
        @JvmStatic
        fun toInt(text: String?): Int = text?.trim()?.toIntOrNull() ?: 0

        /** The text with every occurrence of term (ignoring case) coloured. */
        @JvmStatic
        fun highlight(text: CharSequence?, term: String?): CharSequence {
            val value = text ?: return ""
            if (term.isNullOrEmpty()) return value
            val spannable = SpannableString(value)
            var index = value.indexOf(term, ignoreCase = true)
            while (index >= 0) {
                spannable.setSpan(ForegroundColorSpan(HIGHLIGHT_COLOR), index, index + term.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                index = value.indexOf(term, index + term.length, ignoreCase = true)
            }
            return spannable
        }
    }
}
