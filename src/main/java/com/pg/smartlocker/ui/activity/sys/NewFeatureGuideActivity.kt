/*
 * Shows one NewFeature as a swipeable guide. The feature arrives as a parcelable extra, its title
 * goes into the toolbar, and its guideList feeds a ViewPager with an indicator and a page
 * transformer. Content comes from view binding inflated in onPrepareContent, so findViews and
 * initData depend on binding already being set.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import com.pg.smartlocker.data.bean.NewFeature
import com.pg.smartlocker.databinding.ActivityNewFeatureGuideBinding
import com.pg.smartlocker.ui.adapter.NewFeatureGuideViewPagerAdapter
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.view.viewpagerindicator.ViewPageTransformer

class NewFeatureGuideActivity : BaseActivity() {

    private lateinit var binding: ActivityNewFeatureGuideBinding
    private lateinit var newFeature: NewFeature

    override fun getLayoutId(): Int = 0

    override fun onPrepareContent() {
        super.onPrepareContent()
        setLightStatusBar()
        binding = ActivityNewFeatureGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewPage() {
        // Pages follow ascending sort, so items with sort 3, 1, 2 appear in the order 1, 2, 3.
        binding.viewPager.adapter = NewFeatureGuideViewPagerAdapter(
            this,
            newFeature.guideList.sortedBy { it.sort }
        )
        binding.indicator.setViewPager(binding.viewPager)
        binding.viewPager.setPageTransformer(true, ViewPageTransformer())
    }

    override fun findViews(v: View?) {
        // Closing hides only the note layout; the guide pager stays visible.
        binding.closeImageView.setOnClickListener { binding.noteLayout.visibility = View.GONE }
    }

    override fun initData(context: Context) {
        // Without the extra nothing is set up: newFeature stays uninitialised and the pager gets
        // no adapter.
        intent?.getParcelableExtra<NewFeature>("new_feature")?.let {
            newFeature = it
            setToolbarTitle(it.title)
            initViewPage()
        }
    }

    companion object {
        fun start(context: Context, newFeature: NewFeature) {
            Intent().run {
                setClass(context, NewFeatureGuideActivity::class.java)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // The key must match the one initData reads.
                putExtra("new_feature", newFeature)
                context.startActivity(this)
            }
        }
    }
}
