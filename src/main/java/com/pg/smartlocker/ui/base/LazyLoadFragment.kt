/*
 * Fragment of the Seam device pages built from a fixed layout: once the view exists the page binds
 * its views (onInitViews); the data is loaded once, the first time the page is resumed, i.e. when
 * it is actually shown in its pager (onLazyLoad). A recreated view loads again.
 */
package com.pg.smartlocker.ui.base

import android.os.Bundle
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

    /** Binds the page's views; runs right after the view is created. */
    open fun onInitViews() {
    }

    /** Loads the page's data the first time it is shown. */
    open fun onLazyLoad() {
    }
}
