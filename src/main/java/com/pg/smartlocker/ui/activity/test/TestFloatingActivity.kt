/*
 * Tester screen (TestActivity): shows the draggable floating action button of its layout
 * (activity_test_floating), to try dragging it.
 */
package com.pg.smartlocker.ui.activity.test

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.pg.smartlocker.databinding.ActivityTestFloatingBinding
import com.pg.smartlocker.ui.base.CoreActivity

class TestFloatingActivity : CoreActivity() {

    private lateinit var binding: ActivityTestFloatingBinding

    /**
     * Returns no layout id, because the content comes from the view binding that onPrepareContent
     * inflates.
     */
    override fun getLayoutId(): Int = 0

    override fun onPrepareContent() {
        super.onPrepareContent()
        setLightStatusBar()
        // The layout is inflated through the binding, and its root becomes the content. The
        // binding is kept for access to the views.
        binding = ActivityTestFloatingBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Left empty, because the views are reached through the binding and not through findViewById.
     */
    override fun findViews(rootView: View?) {
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, TestFloatingActivity::class.java)
            // Without an Activity context, a new task is needed to start the screen.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
