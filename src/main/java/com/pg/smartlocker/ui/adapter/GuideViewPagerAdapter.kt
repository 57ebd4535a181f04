/*
 * Builds one onboarding page per GuideBean in a fixed list. Each page is inflated when the pager
 * asks for it, filled from whichever resource IDs are set, and attached to the container. The view
 * itself is returned as the page key, which isViewFromObject compares by equality and destroyItem
 * later removes.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.PagerAdapter
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.GuideBean

class GuideViewPagerAdapter(private val context: Context, private val data: List<GuideBean>) : PagerAdapter() {
    override fun getCount(): Int {
        return data.size
    }

    override fun isViewFromObject(view: View, ob: Any): Boolean {
        return view == ob
    }

    override fun instantiateItem(
        container: ViewGroup,
        position: Int
    ): Any {
        // The view is inflated with attachToRoot false and then added by hand below, so the pager
        // controls when the page is attached.
        val item = LayoutInflater.from(context).inflate(R.layout.item_view_pager, container, false)
        val titleTextView = item.findViewById<TextView>(R.id.landing_txt_title)
        val contentTextView = item.findViewById<TextView>(R.id.landing_txt_content)
        val iconImageView = item.findViewById<AppCompatImageView>(R.id.landing_img_slide)
        val guide = data[position]
        // A resource ID of 0 leaves the text or image from the layout in place instead of clearing
        // it.
        if (guide.title != 0) {
            titleTextView.setText(guide.title)
        }
        if (guide.desc != 0) {
            contentTextView.setText(guide.desc)
        }
        if (guide.imageRes != 0) {
            iconImageView.setImageResource(guide.imageRes)
        }
        container.addView(item)
        return item!!
    }

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        ob: Any
    ) {
        // The cast only works while the root of item_view_pager is a NestedScrollView; any other
        // root type throws ClassCastException when a page is destroyed.
        container.removeView(ob as NestedScrollView)
    }
}
