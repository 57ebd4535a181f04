/*
 * Base for popups whose layout id comes from a subclass and which fade the hosting activity's
 * window while shown. Construction inflates the layout and makes the popup focusable and
 * dismissible by outside touch. It also installs a dismiss listener that restores full alpha and
 * then calls onPopupDismissed. Each show override first calls the PopupWindow show, then dims the
 * window, then calls onPopupShown; the one- and three-argument drop-down shows reach the
 * four-argument override.
 */
package com.pg.smartlocker.view.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.annotation.LayoutRes
import com.quarinor.smartlock.pro.R

/**
 * Base class for popup windows that inflate a layout and dim the activity while shown
 */
abstract class BasePopupWindow(private val context: Context) : PopupWindow(context) {

    /**
     * Whether to dim background alpha while popup is shown
     */
    var dimBackground = true

    /**
     * Read from init during base-class construction, before a subclass's own properties are
     * initialized, so the override must return the id without relying on subclass state.
     */
    @get:LayoutRes
    protected abstract val layoutId: Int

    init {
        initPopup()
    }

    protected abstract fun onPopupDismissed()

    protected abstract fun onPopupShown()

    private fun initPopup() {
        animationStyle = R.style.dialogEndAnimation
        contentView = LayoutInflater.from(context).inflate(layoutId, null)
        // A transparent background is set so that outside touches can dismiss the popup without
        // drawing a visible frame.
        setBackgroundDrawable(ColorDrawable())
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true
        isClippingEnabled = false
        // Every way of closing the popup (outside touch, back key or dismiss()) ends here, so
        // alpha returns to 1 before onPopupDismissed runs.
        setOnDismissListener {
            setWindowAlpha(1F)
            onPopupDismissed()
        }
    }

    protected fun setWindowAlpha(bgAlpha: Float) {
        // Only an Activity has a window to fade; any other context, or dimBackground set to false,
        // leaves alpha unchanged.
        if (context is Activity && dimBackground) {
            val lp = (context as Activity).window.attributes
            // The modified attributes are assigned back to the window, because changing the
            // returned object alone is not applied.
            lp.alpha = bgAlpha
            (context as Activity).window.attributes = lp
        }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        setWindowAlpha(0.7f)
        onPopupShown()
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        // Drop-down shows dim to 0.3, which is darker than the 0.7 used by showAtLocation.
        setWindowAlpha(0.3f)
        onPopupShown()
    }
}
