package com.pg.smartlocker.view.popupwindow

import android.view.View
import android.widget.PopupWindow

/**
 * Popup window placed relative to an anchor view. [showOnAnchor] takes a vertical position
 * (0 centre, 1 above, 2 below, 3 aligned to the anchor's top, 4 to its bottom) and a horizontal
 * one (0 centre, 1 left of, 2 right of, 3 aligned to the anchor's left, 4 to its right), then
 * an extra offset in pixels.
 */
open class RelativePopupWindow : PopupWindow() {

    /** Height of the content when measured without limits. */
    fun getContentHeight(): Int = measureContent().measuredHeight

    fun showOnAnchor(anchor: View, vertPos: Int, horizPos: Int, x: Int, y: Int) {
        val content = measureContent()
        val w = content.measuredWidth
        val h = content.measuredHeight
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        val left = location[0] + when (horizPos) {
            1 -> -w
            2 -> anchor.width
            3 -> 0
            4 -> anchor.width - w
            else -> (anchor.width - w) / 2
        }
        val top = location[1] + when (vertPos) {
            1 -> -h
            2 -> anchor.height
            3 -> 0
            4 -> anchor.height - h
            else -> (anchor.height - h) / 2
        }
        showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, left + x, top + y)
    }

    private fun measureContent(): View {
        val content = contentView
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        content.measure(spec, spec)
        return content
    }
}
