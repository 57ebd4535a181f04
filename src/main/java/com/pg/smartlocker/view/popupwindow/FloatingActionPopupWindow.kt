/*
 * Small popup holding a scan-unlock button and a feedback button, placed beside an anchor using
 * the RelativePopupWindow base. The init block inflates the binding and sizes the window to wrap
 * its buttons. It routes clicks to two nullable callback fields and hides scan-unlock when
 * ScanUnlockUtil reports no support. showAdaptive compares the content height with the space
 * between the status bar and the anchor's top, then calls showAbove or showBelow. Buttons are only
 * ever hidden here; nothing makes one visible again.
 */
package com.pg.smartlocker.view.popupwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.getStatusBarHeight
import com.pg.smartlocker.data.bean.FloatingAction
import com.pg.smartlocker.databinding.PopupWindowFloatingActionBinding
import com.pg.smartlocker.utils.ScanUnlockUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.extensions.gone

/**
 * Floating Action Popup Window
 *
 * Shows a scan unlock button and a feedback button next to an anchor view.
 * It is shown above the anchor when the popup fits between the status bar and the anchor,
 * otherwise below it.
 * The scan unlock button is hidden where ScanUnlockUtil.isSupported() returns false.
 */
class FloatingActionPopupWindow(private val context: Context) : RelativePopupWindow() {

    /**
     * Callback triggered when the Scan/Unlock button is clicked
     */
    var scanUnlockCallback: (() -> Unit)? = null

    /**
     * Callback triggered when the Feedback button is clicked
     */
    var feedbackCallback: (() -> Unit)? = null

    /**
     * Read first in init, so the layout is inflated during construction.
     */
    private val binding by lazy { createBinding() }

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        bindClickListeners()
        // Hidden during construction, so on unsupported devices the button stays gone for the
        // popup's lifetime.
        hideScanUnlockIfUnsupported()
    }

    private fun createBinding() = PopupWindowFloatingActionBinding.inflate(LayoutInflater.from(context))

    private fun bindClickListeners() {
        // The fields are read at click time, so callbacks set after construction still take
        // effect, and a null callback makes the click a no-op.
        binding.scanUnlockFab.setOnClickListener { scanUnlockCallback?.invoke() }
        binding.feedbackFab.setOnClickListener { feedbackCallback?.invoke() }
    }

    /**
     * Set callback for the feedback action
     */
    fun setOnFeedbackListener(onFeedback: () -> Unit) {
        feedbackCallback = onFeedback
    }

    /**
     * Set callback for scan unlock button
     */
    fun setOnScanUnlockListener(onScanUnlock: () -> Unit) {
        scanUnlockCallback = onScanUnlock
    }

    /**
     * Show with adaptive position based on anchor location
     */
    fun showAdaptive(anchor: View) {
        if (!isShowing) {
            // Screen y of the anchor's top edge, which is also the space above it including the
            // status bar.
            val locOnScreen = anchor.getAnchorScreenY()
            // getContentHeight comes from RelativePopupWindow. Example: anchor top 300, status bar
            // 80 leaves 220; content 250 exceeds it and drops below, content 200 fits and goes
            // above.
            if (getContentHeight() > locOnScreen - context.getStatusBarHeight()) {
                showBelow(anchor)
                return
            }
            showAbove(anchor)
        }
    }

    /**
     * Show above the anchor view
     */
    fun showAbove(anchor: View) {
        // Uses the same floating_action_popup_margin as showBelow, passed here negated. Unlike
        // showAdaptive, this method does not check isShowing.
        showOnAnchor(
            anchor,
            1,
            0,
            0,
            -UIUtil.getDimensionPixelSize(R.dimen.floating_action_popup_margin)
        )
    }

    /**
     * Show below the anchor view
     */
    fun showBelow(anchor: View) {
        // The negated horizontal margin shifts the popup left of the anchor's left edge, and the
        // vertical margin pushes it further down from the anchor's bottom.
        showAsDropDown(
            anchor,
            -UIUtil.getDimensionPixelSize(R.dimen.floating_action_popup_margin_x),
            UIUtil.getDimensionPixelSize(R.dimen.floating_action_popup_margin),
        )
    }

    /**
     * Get the screen Y coordinate of anchor view
     */
    private fun View.getAnchorScreenY(): Int {
        val location = IntArray(2)
        getLocationOnScreen(location)
        // Index 1 of the pair filled by getLocationOnScreen is the y coordinate of the view's
        // top-left corner.
        return location[1]
    }

    /**
     * Hide the scan unlock button on unsupported devices
     * where [ScanUnlockUtil.isSupported] returns `false`
     */
    private fun hideScanUnlockIfUnsupported() {
        if (!ScanUnlockUtil.isSupported()) {
            binding.scanUnlockFab.gone()
        }
    }

    /**
     * Hide the button of each action in the list
     */
    fun updateFloatingActions(floatingActionList: List<FloatingAction>) {
        // Only listed actions are hidden. An empty list changes nothing, and a repeated action
        // just hides its button again.
        for (floatingAction in floatingActionList) {
            when (floatingAction) {
                FloatingAction.SCAN_UNLOCK -> binding.scanUnlockFab.gone()
                FloatingAction.FEEDBACK -> binding.feedbackFab.gone()
            }
        }
    }
}
