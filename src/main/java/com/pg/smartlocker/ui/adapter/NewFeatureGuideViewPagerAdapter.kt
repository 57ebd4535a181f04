/*
 * Builds one pager page per NewFeatureGuide, with a description and an image that Glide loads from
 * the guide's URL. A progress bar covers each page from inflation until Glide reports success or
 * failure. The page's root view is returned as its key, which isViewFromObject compares by
 * equality and destroyItem removes.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.pg.smartlocker.data.bean.NewFeatureGuide
import com.pg.smartlocker.databinding.ItemNewFeatureGuideViewPagerBinding
import com.pg.smartlocker.utils.Util

class NewFeatureGuideViewPagerAdapter(private val context: Context, private val newFeatureGuides: List<NewFeatureGuide>) :
    PagerAdapter() {
    /**
     * Created once and reused for every page.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    override fun getCount(): Int {
        return newFeatureGuides.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(
        container: ViewGroup,
        position: Int
    ): Any {
        // Inflated with no parent, so the root view's layout_ attributes from XML are not applied
        // before the view is added to the container.
        val binding = ItemNewFeatureGuideViewPagerBinding.inflate(inflater)
        val guide = newFeatureGuides[position]
        Util.applyText(binding.landingTextView, guide.desc)


        // The progress indicator stays visible until the image load finishes or fails
        binding.progressBar.visibility = View.VISIBLE
        Glide
            .with(context)
            .load(guide.image_url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.progressBar.visibility = View.GONE
                    // Returning false lets Glide carry on with its normal failure handling on the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide set the loaded drawable into the image view
                    // itself.
                    binding.progressBar.visibility = View.GONE
                    return false
                }
            })
            .into(binding.landingImageView)
        // The page is added to the container here, and the same root view is returned as the page
        // key.
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        `object`: Any
    ) {
        // The cast only works while the binding's root is a LinearLayout; any other root type
        // throws ClassCastException.
        container.removeView(`object` as LinearLayout)
    }
}
