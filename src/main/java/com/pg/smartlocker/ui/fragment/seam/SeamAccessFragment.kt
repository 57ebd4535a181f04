/*
 * Packs a SeamBean into the fragment's arguments under the key "extraSeamBean" and reads it back
 * lazily, so instances must come from newInstance for the bean to be found. The extension property
 * returns null when there are no arguments or the stored value is not a SeamBean.
 */
package com.pg.smartlocker.ui.fragment.seam

import android.os.Build
import android.os.Bundle
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.ui.base.LazyLoadFragment

class SeamAccessFragment : LazyLoadFragment(R.layout.fragment_seam_access) {
    /**
     * The value is computed on first access only, so the bundle is read at most once and any later
     * change to the arguments is not seen.
     */
    private val seamBeanLazy = lazy { seamBeanArg }

    override fun onLazyLoad() = Unit

    companion object {
        fun newInstance(seamBean: SeamBean) = SeamAccessFragment().apply {
            arguments = Bundle().apply {
                putParcelable("extraSeamBean", seamBean)
            }
        }

        private val SeamAccessFragment.seamBeanArg: SeamBean?
            get() = arguments?.let { bundle ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // API 33 and up use the typed lookup; older versions use the untyped call with
                    // a safe cast, so a value of the wrong type gives null rather than an
                    // exception.
                    bundle.getParcelable("extraSeamBean", SeamBean::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable("extraSeamBean") as? SeamBean
                }
            }
    }
}
