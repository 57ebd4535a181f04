/*
 * Plays a video from the "url" extra in a VideoView with a standard MediaController. initContentView sets
 * the bound layout as content, and initData wires the listeners and starts playback. Tapping the
 * root view toggles the toolbar, and the toolbar's back button closes the screen.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.MediaController
import com.pg.smartlocker.databinding.ActivityVideoPlayerBinding
import com.pg.smartlocker.ui.base.CoreActivity
import com.pg.smartlocker.utils.extensions.hide
import com.pg.smartlocker.utils.extensions.show
import kotlin.LazyThreadSafetyMode

class VideoPlayerActivity : CoreActivity() {

    /**
     * NONE skips synchronization; the binding is read only from activity callbacks here.
     */
    private val binding: ActivityVideoPlayerBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityVideoPlayerBinding.inflate(layoutInflater)
    }

    /**
     * Read once on first use; a missing extra yields null, which is passed straight to
     * setVideoPath.
     */
    private val videoUrl by lazy { readUrl() }

    override fun initData(context: Context?) {
        bindListeners()
        playVideo()
    }

    override fun initContentView() {
        super.initContentView()
        setContentView(binding.root)
        initTitleBar()
    }

    private fun bindListeners() {
        with(binding) {
            binding.toolbarView.setOnBackButtonClickListener(::onBackButtonClicked)
            binding.root.setOnClickListener(::onToolbarClicked)
        }
    }
    private fun onBackButtonClicked(view: View) {
        finish()
    }

    private fun onToolbarClicked(view: View) {
        toggleToolbar()
    }

    private fun readUrl() = intent.getStringExtra("url")

    fun playVideo() {
        with(binding) {
            videoView.setMediaController(MediaController(this@VideoPlayerActivity))
            videoView.setVideoPath(videoUrl)
            videoView.start()
        }
    }

    fun toggleToolbar() {
        with(binding) {
            // Visibility is read each time, so every tap flips the toolbar from its current state.
            if (toolbarView.visibility == View.VISIBLE) {
                toolbarView.hide()
            } else {
                toolbarView.show()
            }
        }
    }

    companion object {

        /**
         * The new-task flag is added only for non-Activity contexts; the url is stored as given,
         * including null.
         */
        fun start(context: Context, url: String?) {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("url", url)
            context.startActivity(intent)
        }

    }
}
