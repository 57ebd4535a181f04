/*
 * One page of the installation video guide (InstallVideoGuideActivity): the step's video in a
 * player (a downloaded copy when there is one, else the video URL, with the step's image as its
 * poster), the step's description, and buttons to the previous and next step, which move the
 * activity's pager. The first step has no previous button.
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.bumptech.glide.Glide
import com.pg.smartlocker.data.bean.VideoBean
import com.pg.smartlocker.ui.activity.guide.InstallVideoGuideActivity
import com.pg.smartlocker.ui.base.BaseFragment
import com.quarinor.smartlock.pro.R

class VideoGuideFragment : BaseFragment(), View.OnClickListener {

    private var videoPlayer: JzvdStd? = null

    override fun getLayoutId(): Int = R.layout.fragment_video_guide

    override fun initViews(rootView: View) {
        videoPlayer = rootView.findViewById(R.id.jz_video_guide_player)
        val previousView = rootView.findViewById<View>(R.id.tv_video_guide_previous)
        previousView.visibility = if (arguments?.getBoolean(EXTRA_SHOW_PREVIOUS) == true) View.VISIBLE else View.GONE
        setClickListeners(this, previousView, rootView.findViewById(R.id.tv_video_guide_next))
    }

    override fun initData(context: Context?) {
        val videoBean = arguments?.getSerializable(EXTRA_VIDEO) as? VideoBean ?: return
        rootView?.findViewById<TextView>(R.id.tv_video_guide_desc)?.text = videoBean.videoDesc
        val player = videoPlayer ?: return
        val source = if (videoBean.isLocalVideo && !videoBean.videoPath.isNullOrEmpty()) videoBean.videoPath else videoBean.videoUrl
        player.setUp(source, "", 0)
        Glide.with(this).load(videoBean.imageUrl).into(player.posterImageView)
    }

    override fun onClick(v: View) {
        val activity = activity as? InstallVideoGuideActivity ?: return
        when (v.id) {
            R.id.tv_video_guide_previous -> activity.goPrevious()
            R.id.tv_video_guide_next -> activity.goNext()
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the page (or the screen) stops its video.
        Jzvd.releaseAllVideos()
    }

    override fun onDestroyView() {
        videoPlayer = null
        super.onDestroyView()
    }

    companion object {
        private const val EXTRA_VIDEO = "video_bean"
        private const val EXTRA_SHOW_PREVIOUS = "show_previous"

        @JvmStatic
        fun newInstance(videoBean: VideoBean, showPrevious: Boolean): VideoGuideFragment {
            val fragment = VideoGuideFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(EXTRA_VIDEO, videoBean)
                putBoolean(EXTRA_SHOW_PREVIOUS, showPrevious)
            }
            return fragment
        }
    }
}
