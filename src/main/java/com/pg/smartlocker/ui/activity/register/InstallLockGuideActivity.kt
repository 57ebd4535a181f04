/*
 * Install guide screen that plays the lock installation video and links to the OAD manuals. The
 * video and preview-image URLs come from LockerConfig and are packed into a VideoBean. That bean
 * goes to a VideoPlayerLifecycleObserver that wraps the page's player. The right-hand close icon
 * finishes the screen. The back key is first offered to the player so it can leave full screen.
 */
package com.pg.smartlocker.ui.activity.register

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.quarinor.smartlock.pro.R
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.common.VideoPlayerLifecycleObserver
import com.pg.smartlocker.common.lazyFindView
import com.pg.smartlocker.data.bean.VideoBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.Util

class InstallLockGuideActivity : BaseActivity() {

    /**
     * Both views are looked up lazily on first access, so they may only be read after the layout
     * is set.
     */
    private val downloadManualsView by lazyFindView<TextView>(R.id.tv_download_oad_manuals)
    private val videoPlayer by lazyFindView<JzvdStd>(R.id.video_player)
    /**
     * Created on its first access in initData, which is also when videoPlayer is first looked up.
     */
    private val lifecycleObserver by lazy { VideoPlayerLifecycleObserver(this, videoPlayer) }

    override fun getLayoutId(): Int =R.layout.activity_install_lock_guide

    private fun loadVideoData() {
        val videoUrl = LockerConfig.getInstallLockVideoUrl()
        val imageUrl = LockerConfig.getInstallLockPreviewUrl()
        val videoBean = VideoBean()
        videoBean.videoUrl = videoUrl
        videoBean.imageUrl = imageUrl
        lifecycleObserver.setupVideo(videoBean)
    }

    /**
     * The close icon set in findViews ends the guide directly.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)
        finish()
    }

    override fun findViews(v: View?) {
        setLightStatusBar()
        setRightIcon(R.drawable.guanbi)
        setClickListeners(this, downloadManualsView)
    }

    /**
     * The observer is passed to the lifecycle before the video is set up, so both happen in the
     * same initData call.
     */
    override fun initData(context: Context?) {
        lifecycle.addObserver(lifecycleObserver)
        loadVideoData()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, InstallLockGuideActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.tv_download_oad_manuals->{
                // Opens the manuals URL outside the app and records an "oadManuals" / "Click"
                // analytics event.
                Util.openUrl(LockerConfig.getDownloadOadManualsUrl(), this)
                AnalyticsManager.getInstance().logEvent("oadManuals", "Click")
            }
        }
    }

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
