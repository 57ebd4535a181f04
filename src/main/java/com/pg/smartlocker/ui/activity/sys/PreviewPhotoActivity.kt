/*
 * Shows one photo (of an order) full screen, loaded from its address with Glide; a tap closes it.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.pg.smartlocker.ui.base.BaseActivity
import com.quarinor.smartlock.pro.R

class PreviewPhotoActivity : BaseActivity() {

    /**
     * This returns 0 because the layout is set in onPrepareContent instead.
     */
    override fun getLayoutResId(): Int = 0

    override fun onPrepareContent() {
        super.onPrepareContent()
        // The layout is set here, after the base preparation has run, rather than through
        // getLayoutResId.
        setContentView(R.layout.activity_preview_photo)
    }

    override fun findViews(rootView: View?) {
        val imageView: ImageView = findViewById(R.id.preview_photo_image)
        imageView.setOnClickListener { finish() }
        // The address is read straight from the extra that start puts in; the tap listener closes
        // the screen even while Glide is still loading.
        Glide.with(this).load(intent.getStringExtra(EXTRA_URL)).into(imageView)
    }

    companion object {
        /**
         * This is private, and start is the only place that sets it.
         */
        private const val EXTRA_URL = "extra_url"

        @JvmStatic
        fun start(context: Context, url: String?) {
            val intent = Intent(context, PreviewPhotoActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_URL, url)
            context.startActivity(intent)
        }
    }
}
