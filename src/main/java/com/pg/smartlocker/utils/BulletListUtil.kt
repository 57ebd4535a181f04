/*
 * Shows the entries of a string array as a bulleted list.
 */
package com.pg.smartlocker.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.widget.TextView

object BulletListUtil {
    private const val GAP_DP = 8

    @JvmStatic
    fun setBulletText(view: TextView, arrayRes: Int) {
        // 8 dp in pixels: a density of 2.0 gives a 16 px gap.
        val gap = (GAP_DP * view.resources.displayMetrics.density).toInt()
        val text = SpannableStringBuilder()
        view.resources.getStringArray(arrayRes).forEach { line ->
            val start = text.length
            text.append(line)
            // Each entry's span covers only its own text, so each entry gets one bullet.
            text.setSpan(BulletSpan(gap), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.append('\n')
        }
        // Drops the last entry's trailing newline, avoiding an empty final line.
        view.text = text.trimEnd('\n')
    }
}
