/*
 * Fragment of the Seam device pages built from a fixed layout: once the view exists the page binds
 * its views (onInitViews); the data is loaded once, the first time the page is resumed, i.e. when
 * it is actually shown in its pager (onLazyLoad). A recreated view loads again.
 */
package com.pg.smartlocker.ui.base

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class LazyLoadFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    /** True once onLazyLoad ran for the current view. */
    var isLoaded = false
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitViews()
    }

    override fun onResume() {
        super.onResume()
        if (!isLoaded) {
            isLoaded = true
            onLazyLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
    }

    private var lastClickTime = 0L

    /** True for a tap that follows the last accepted one within FAST_CLICK_INTERVAL ms. */
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < FAST_CLICK_INTERVAL) return true
        lastClickTime = now
        return false
    }

    /** Loading dialog of the host screen (a CoreActivity). */
    fun showLoading() {
        (activity as? CoreActivity)?.showLoading()
    }

    fun dismissLoadingDialog() {
        (activity as? CoreActivity)?.hideLoading()
    }

    /** Binds the page's views; runs right after the view is created. */
    open fun onInitViews() {
    }

    /** Loads the page's data the first time it is shown. */
    open fun onLazyLoad() {
    }

    companion object {
        const val FAST_CLICK_INTERVAL = 800L
    }
}
