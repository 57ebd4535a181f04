package com.pg.smartlocker.ui.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a dividerHeight-px line of dividerColor under every row but the last, inset by
 * startPadding from the left. topSpace and bottomSpace add empty room above and below each row
 * (the line sits right under the row, before bottomSpace).
 */
class SimpleDividerDecoration @JvmOverloads constructor(
    private val dividerHeight: Int,
    dividerColor: Int,
    private val topSpace: Int = 0,
    private val bottomSpace: Int = 0,
    private val startPadding: Int = 0
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = dividerColor }

    private fun isLast(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        return position == RecyclerView.NO_POSITION || position >= count - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = topSpace
        outRect.bottom = bottomSpace + if (isLast(view, parent)) 0 else dividerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (dividerHeight <= 0) return
        val left = parent.paddingLeft + startPadding
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + dividerHeight).toFloat(), paint)
        }
    }
}
