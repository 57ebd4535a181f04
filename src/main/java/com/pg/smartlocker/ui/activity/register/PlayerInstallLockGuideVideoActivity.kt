/*
 * Plays the lock installation video on its own screen. It loads the same LockerConfig video and
 * preview URLs as InstallLockGuideActivity through a VideoPlayerLifecycleObserver, with no manuals
 * link or close icon.
 */
package com.pg.smartlocker.ui.activity.register

import android.content.Context
import android.view.View
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.VideoPlayerLifecycleObserver
import com.pg.smartlocker.common.lazyFindView
import com.pg.smartlocker.data.bean.VideoBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.BaseActivity

class PlayerInstallLockGuideVideoActivity : BaseActivity() {

    private val videoPlayer by lazyFindView<JzvdStd>(R.id.video_player)
    /**
     * Created lazily on first use in initData, which also triggers the videoPlayer view lookup, so
     * the layout from getLayoutId must already be set.
     */
    private val lifecycleObserver by lazy { VideoPlayerLifecycleObserver(this, videoPlayer) }

    override fun getLayoutId(): Int {
        return R.layout.activity_player_install_lock_guide_video
    }

    /**
     * Packs the configured video and preview-image URLs into a VideoBean for the observer to load.
     */
    private fun loadVideoData() {
        val videoUrl = LockerConfig.getInstallLockVideoUrl()
        val imageUrl = LockerConfig.getInstallLockPreviewUrl()
        val videoBean = VideoBean()
        videoBean.videoUrl = videoUrl
        videoBean.imageUrl = imageUrl
        lifecycleObserver.setupVideo(videoBean)
    }

    override fun findViews(v: View?) {
        setLightStatusBar()
    }

    override fun initData(context: Context?) {
        // The observer is handed to the lifecycle before setupVideo runs in loadVideoData.
        lifecycle.addObserver(lifecycleObserver)
        loadVideoData()
    }


    companion object {}


    override fun onBackPressed() {
        // Let the player leave full screen first
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }
}
