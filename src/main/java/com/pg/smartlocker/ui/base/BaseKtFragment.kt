/*
 * Base fragment that inflates the getLayoutId layout once and reuses the cached root view in later
 * onCreateView calls, then calls onViewInflated and initViews in that order. mContext is refreshed
 * from visibility hints and view creation, subclasses hear of visibility through
 * onFragmentVisible, and the camera is released on destroy.
 */
package com.pg.smartlocker.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pg.camera.sdk.CameraManager
import com.pg.common.util.LogUtils
import com.pg.smartlocker.ui.base.impl.IBaseFragment

abstract class BaseKtFragment : Fragment(), IBaseFragment {
    val className = javaClass.simpleName
    var mContext: Context? = null
    var rootView: View? = null

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mContext = getContext()
        // onFragmentVisible runs only when the fragment becomes visible, which can be before its
        // view exists.
        if (isVisibleToUser) {
            onFragmentVisible()
        }
    }
    abstract fun onFragmentVisible()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContext = getContext()
        if (rootView != null) {
            // Reuse the cached view: detach it from its previous parent first
            val parent = rootView!!.parent
            (parent as ViewGroup).removeView(rootView)
        } else {
            // With no parent passed, the layout's root attributes are not resolved against any
            // container.
            rootView = inflater.inflate(getLayoutId(), null)
        }
        onViewInflated(rootView)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.i("devTag", " BaseKtFragment onDestroy")
        // Releases the shared CameraManager whenever any subclass is destroyed.
        CameraManager.getInstance().release()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        System.gc()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cache means the next onCreateView inflates a fresh layout, so the reuse
        // branch applies only when onCreateView runs again without onDestroyView in between.
        rootView = null
    }

    fun setOnClickListeners(listener: View.OnClickListener, vararg views: View) {
        for (v in views) {
            v.setOnClickListener(listener)
        }
    }

}
