/*
 * Plays a paged series of installation videos. The request code and model from the launching
 * intent pick a video list from LockerConfig. Each entry becomes one VideoGuideFragment in the
 * ViewPager, and goNext and goPrevious move between the pages. readIntentExtras must run before
 * loadVideoList, and loadVideoList before setupAdapter, because each step reads the fields the
 * previous one sets. Stepping past the last page hands off to LearnedActivity for request code 5
 * and to PGKeyboardVideoGuideActivity otherwise.
 */
package com.pg.smartlocker.ui.activity.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.bean.VideoBean;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.adapter.BaseFragmentPagerAdapter;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.ui.fragment.VideoGuideFragment;

import java.util.ArrayList;
import java.util.List;

public class InstallVideoGuideActivity extends BaseActivity {
    public ViewPager viewPager;

    public int requestCode;

    public Bundle extraBundle;

    /**
     * Null until loadVideoList finds a list; goNext compares the page index against its size to
     * detect the last page.
     */
    public List<VideoBean> videoBeans;

    /**
     * Stays 0 when the intent has no model extra, and 0 matches no case in loadVideoList.
     */
    public int model;

    @Override
    public int getLayoutId() {
        return R.layout.activity_install_video_guide;
    }

    @Override
    public void findViews(View root) {
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void initData(Context context) {
        registerFinishReceiver("action_guide_finish_activity");
        setLightStatusBar();
        hideBackButton();
        setRightIcon(R.drawable.guanbi);
        readIntentExtras();
        loadVideoList();
        setupAdapter();
    }

    private void setupAdapter() {
        BaseFragmentPagerAdapter adapter =
                new BaseFragmentPagerAdapter(getSupportFragmentManager(), buildFragments());
        // buildFragments runs a second time below only to count pages, so the offscreen limit
        // equals the adapter's page count and no page is destroyed while swiping.
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(buildFragments().size());
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        if (intent != null) {
            if (intent.hasExtra("request_code")) {
                requestCode = intent.getIntExtra("request_code", 0);
            }

            if (intent.hasExtra("extra_key_bundle")) {
                extraBundle = intent.getBundleExtra("extra_key_bundle");
            }

            if (intent.hasExtra("extra_key_model")) {
                model = intent.getIntExtra("extra_key_model", -1);
            }
        }
    }

    public static void start(Context context, int requestCode, int model) {
        Intent intent = new Intent(context, InstallVideoGuideActivity.class);

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context; without it the start throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("request_code", requestCode);
        intent.putExtra("extra_key_model", model);
        context.startActivity(intent);
    }

    /**
     * Returns an empty list when no videos were loaded, which leaves the pager blank. Each bean's
     * description is overwritten from string resources before its fragment is created.
     */
    public List buildFragments() {
        List fragments = new ArrayList();

        if (videoBeans == null || videoBeans.size() <= 0) {
            return fragments;
        }

        for (VideoBean videoBean : videoBeans) {
            //step description
            videoBean.setVideoDesc(getStepDescription(videoBean));

            // Only the step-1 video gets false as the fragment's second argument. getVideoStep
            // must be non-null here or equals throws.
            if (videoBean.getVideoStep().equals("install_guide_video_step1")) {
                fragments.add(VideoGuideFragment.newInstance(videoBean, false));
            } else {
                fragments.add(VideoGuideFragment.newInstance(videoBean, true));
            }
        }

        return fragments;
    }

    public final void loadVideoList() {
        // Request code 5 preselects getInstallGuideVideos728, but a matching model case below
        // replaces it. Request code 5 with model 2 ends with getInstallGuideVideos728f, while
        // request code 5 with model 0 keeps getInstallGuideVideos728.
        if (requestCode == 5) {
            videoBeans = LockerConfig.getInstallGuideVideos728();
        }

        // Models other than 1, 2, 4 and 6 leave videoBeans unchanged, which is null unless request
        // code 5 set it.
        switch (model) {
            case 1:
                videoBeans = LockerConfig.getInstallGuideVideos728();
                break;

            case 2:
                videoBeans = LockerConfig.getInstallGuideVideos728f();
                break;

            case 4:
                videoBeans = LockerConfig.getInstallGuideVideos628f();
                break;
            case 6:
                videoBeans = LockerConfig.getInstallGuideVideos628();
                break;
        }
    }

    /**
     * Maps the step key to its localized text. Unknown keys give an empty string, and a null key
     * throws NullPointerException from the string switch.
     */
    public final String getStepDescription(VideoBean videoBean) {
        String step = videoBean.getVideoStep();
        switch (step) {
            case "install_guide_video_step1":
                return getResources().getString(R.string.install_guide_video_step1);

            case "install_guide_video_step2":
                return getResources().getString(R.string.install_guide_video_step2);

            case "install_guide_video_step3":
                return getResources().getString(R.string.install_guide_video_step3);

            case "install_guide_video_step4":
                return getResources().getString(R.string.install_guide_video_step4);

            case "install_guide_video_step5":
                return getResources().getString(R.string.install_guide_video_step5);

            case "install_guide_video_step6":
                return getResources().getString(R.string.install_guide_video_step6);

            case "install_guide_video_step7":
                return getResources().getString(R.string.install_guide_video_step7);

            case "install_guide_video_step8":
                return getResources().getString(R.string.install_guide_video_step8);

            case "install_guide_video_step9":
                return getResources().getString(R.string.install_guide_video_step9);

            case "install_guide_video_step10":
                return getResources().getString(R.string.install_guide_video_step10);

            case "lock_pair_step1":
                return getResources().getString(R.string.install_lock_pair_step1);

            default:
                break;
        }

        return "";
    }

    public void goNext() {

        if (viewPager == null) {
            return;
        }

        // Example: with four videos and page 3 showing, currentItem becomes 4, which equals the
        // size, so the guide ends instead of paging. With videoBeans null, the pager is just asked
        // for the next item.
        int currentItem = viewPager.getCurrentItem();
        ++currentItem;

        if (videoBeans != null && (currentItem == videoBeans.size())) {
            finishGuide();
            return;
        }

        viewPager.setCurrentItem(currentItem);
    }

    public void goPrevious() {
        if (viewPager == null) {
            return;
        }

        int currentItem = viewPager.getCurrentItem();
        --currentItem;
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * Starts the next screen without finishing this one. Both targets get the request code, and
     * only the keyboard guide also gets the model.
     */
    public final void finishGuide() {
        if (requestCode == 5) {
            LearnedActivity.start(this, requestCode, -1);
        } else {
            PGKeyboardVideoGuideActivity.launchWithModel(this, requestCode, model);
        }
    }

    @Override
    public void onRightClick(View view) {
        // The right icon closes the guide from any page.
        super.onRightClick(view);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first; the activity handles it only when the player
        // returns false.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing every player on pause stops playback while the screen is hidden.
        Jzvd.releaseAllVideos();
    }
}
