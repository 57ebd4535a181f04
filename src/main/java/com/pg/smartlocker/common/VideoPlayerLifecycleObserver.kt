package com.pg.smartlocker.common

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.bumptech.glide.Glide
import com.pg.smartlocker.data.bean.VideoBean

/**
 * Binds a [JzvdStd] guide player to an activity's lifecycle: playback pauses in onPause, resumes
 * in onResume, and every player is released in onDestroy.
 */
class VideoPlayerLifecycleObserver(
    private val activity: Activity,
    private val videoPlayer: JzvdStd
) : DefaultLifecycleObserver {

    /** Loads the video URL (normal screen) and its preview image; does not start playback. */
    fun setupVideo(videoBean: VideoBean?) {
        if (videoBean == null) return
        Jzvd.releaseAllVideos()
        videoPlayer.setUp(videoBean.videoUrl ?: "", "", Jzvd.SCREEN_NORMAL)
        if (!TextUtils.isEmpty(videoBean.imageUrl) && !activity.isFinishing) {
            Glide.with(activity).load(videoBean.imageUrl).into(videoPlayer.posterImageView)
        }
    }

    /** Sets the video up and starts it at once. */
    fun play(videoBean: VideoBean?) {
        if (videoBean == null || TextUtils.isEmpty(videoBean.videoUrl)) return
        setupVideo(videoBean)
        videoPlayer.startVideo()
    }

    override fun onResume(owner: LifecycleOwner) {
        Jzvd.goOnPlayOnResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        Jzvd.goOnPlayOnPause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Jzvd.releaseAllVideos()
    }
}
