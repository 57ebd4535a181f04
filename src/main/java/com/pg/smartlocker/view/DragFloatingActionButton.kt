/*
 * Round floating button that the user can drag anywhere inside its parent; when let go it snaps to
 * the nearer side edge. A touch that moves less than the touch slop is a click.
 */
package com.pg.smartlocker.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quarinor.smartlock.pro.R
import kotlin.math.abs

class DragFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.floatingActionButtonStyle
) : FloatingActionButton(context, attrs, defStyleAttr) {

    /**
     * This is a pixel distance. A finger must move past it on either axis before a touch counts as
     * a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downRawX = 0f
    private var downRawY = 0f
    private var offsetX = 0f
    private var offsetY = 0f
    private var dragging = false

    init {
        if (drawable == null) setImageResource(R.drawable.ic_help)
        if (backgroundTintList == null) {
            backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary))
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a View parent there are no bounds to clamp to, so the touch gets plain button
        // handling and no drag.
        val parentView = parent as? View ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                // Raw coordinates are screen-based and do not shift as the button moves. With x =
                // 300 and rawX = 350 the offset is -50, so a finger at 420 puts x at 370 and keeps
                // the grabbed point under it.
                offsetX = x - event.rawX
                offsetY = y - event.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Once set, dragging stays true until UP or CANCEL, even if the finger returns
                // near its start.
                if (!dragging && (abs(event.rawX - downRawX) > touchSlop || abs(event.rawY - downRawY) > touchSlop)) {
                    dragging = true
                }
                if (dragging) {
                    x = (event.rawX + offsetX).coerceIn(0f, (parentView.width - width).toFloat())
                    y = (event.rawY + offsetY).coerceIn(0f, (parentView.height - height).toFloat())
                    // Consuming drag moves keeps super from treating them as a press.
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    // Compares the button's center with the parent's center. An exact tie goes
                    // right.
                    val toLeft = x + width / 2f < parentView.width / 2f
                    // Only x animates, over 200 ms; y stays where the button was dropped.
                    animate().x(if (toLeft) 0f else (parentView.width - width).toFloat()).setDuration(200).start()
                    isPressed = false
                    // Returning true before super sees UP stops a drag from also firing a click. A
                    // short touch falls through to super and clicks.
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
