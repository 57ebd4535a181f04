/*
 * Shows a transparent, focusable, wrap-content popup that lists MenuItem rows through a
 * MenuPopupAdapter. Clicking a row closes the popup and then passes the item to onItemClicked.
 * show anchors the popup below a view and starts the background animation, and dismissing runs the
 * same animation again. The shared reversed flag flips at the end of each run, so the first run
 * dims the activity window and the next run restores it.
 */
package com.pg.smartlocker.view.menupopup

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.databinding.MenuPopupViewBinding
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.utils.AnimUtil

class MenuPopupWindow(context: Activity, dataList: List<MenuItem>, val onItemClicked: ((MenuItem) -> Unit)?) : PopupWindow() {

    private val activity = context
    private val binding: MenuPopupViewBinding by lazy {
        MenuPopupViewBinding.inflate(LayoutInflater.from(activity))
    }
    private val animUtil by lazy {
        AnimUtil()
    }
    /**
     * This is false for the first run, which dims the window; the end listener then flips it so
     * the next run brightens the window again.
     */
    private var reversed: Boolean = false
    private var alpha: Float = 1.0f

    private val adapter: MenuPopupAdapter by lazy {
        MenuPopupAdapter {
            // Dismissing first also triggers the dismiss listener's restore animation, so the
            // callback runs after the popup has closed.
            this@MenuPopupWindow.dismiss()
            onItemClicked?.invoke(it)
        }
    }

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = R.style.push_center_popup
        isFocusable = true

        isTouchable = true
        isOutsideTouchable = true

        // This also fires when a touch outside the popup closes it, because isOutsideTouchable is
        // set.
        setOnDismissListener {
            startAnimation()
        }
        adapter.submitList(dataList)
        binding.recyclerView.adapter = adapter
        // Adds a SimpleDividerDecoration between rows, using color_text_gray taken from the
        // application context.
        binding.recyclerView.addItemDecoration(
            SimpleDividerDecoration(
                1,
                ContextCompat.getColor(PGApp.getInstance(), R.color.color_text_gray),
                0,
                0
            )
        )
    }

    private fun setWindowAlpha(bgAlpha: Float) {
        // The window attributes are left alone once the activity is finishing.
        if (!activity.isFinishing) {
            val lp= activity.window?.attributes
            lp?.alpha = bgAlpha
            activity.window?.attributes = lp
        }
    }

    fun show(view: View) {
        // The popup is shifted 100 px left of the anchor's left edge, with no vertical offset.
        showAsDropDown(view, -100,0)
        startAnimation()
    }

    // Dims the background when shown and restores it on the next run (dismiss)
    fun startAnimation() {
        animUtil.setValueAnimator(0.7f, 1.0f, 500L)
        // The value runs from 0.7 to 1.0 over 500 ms. When not reversed, the alpha is 1.7 - value,
        // which goes from 1.0 down to 0.7 and dims the window. When reversed, the alpha is the
        // value itself, which goes from 0.7 back up to 1.0.
        animUtil.addUpdateListener { value ->
            alpha = if (!this.reversed) 1.7f - value else value
            setWindowAlpha(alpha)
        }
        animUtil.addEndListener { reversed = !reversed }
        animUtil.startAnimator()
    }
}
