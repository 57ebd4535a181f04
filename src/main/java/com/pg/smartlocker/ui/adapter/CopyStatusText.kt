/*
 * Text and colour of an access code's copy status, shared by the copy progress lists. Statuses
 * (AccessCode.status): 1 waiting, 2 copying, 3 failed, 4 copied, 5 skipped.
 */
package com.pg.smartlocker.ui.adapter

import android.widget.TextView
import com.quarinor.smartlock.pro.R

internal fun TextView.showCopyStatus(status: Int) {
    val (textRes, colorRes) = when (status) {
        2 -> R.string.copy_status_copying to R.color.copy_status_running
        3 -> R.string.copy_status_failed to R.color.copy_status_failed
        4 -> R.string.copy_status_copied to R.color.copy_status_done
        5 -> R.string.copy_status_skipped to R.color.copy_status_waiting
        else -> R.string.copy_status_waiting to R.color.copy_status_waiting
    }
    setText(textRes)
    setTextColor(context.getColor(colorRes))
}
