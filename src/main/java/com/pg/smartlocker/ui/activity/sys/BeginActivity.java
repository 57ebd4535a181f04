/*
 * Shows the app's entry screen: a video from a raw resource plays behind four buttons that open
 * administrator login, invitation pairing, sign-up and team-user login. The player is built lazily
 * in onResume, its view is paused and resumed with the lifecycle, and it is released in onDestroy,
 * so each new resume after a release builds a fresh player. A receiver registered once in initData
 * closes the screen on a home-key close-system-dialogs broadcast or on a dedicated finish action,
 * and it is unregistered in onDestroy. The sign-up button's bottom margin is raised by the
 * navigation bar height so it is not hidden behind the bar.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.PlayerView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.ExtendKt;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.ui.activity.guide.LockPairGuideActivity;
import com.pg.smartlocker.ui.activity.register.TermsOfServiceActivity;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.AppUtils;

/**
 * 引导页
 */
public class BeginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound in findViews and given the player in initPlayer; null-checked in onResume and onPause
     * because those can run without a bound view.
     */
    public PlayerView playerView;
    /**
     * Stays null until the first onResume. releasePlayer sets it back to null, which lets
     * initPlayer build a new instance.
     */
    public ExoPlayer player;

    /**
     * Kept as a field because setupNavigationBarInset and its insets listener change this view's
     * bottom margin after findViews has run.
     */
    public TextView signUpView;

    /*设置Player播放的开始位置*/
    public Long startPositionMs = 0L;
    /**
     * These values are passed to seekTo on every newly built player. With the defaults shown,
     * playback is placed at window 0, position 0 ms.
     */
    public int startWindowIndex = 0;

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a non-Activity context such
     * as the application context; Android refuses the start without it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BeginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_begin;
    }

    @Override
    public void findViews(View rootView) {
        playerView = findViewById(R.id.activity_begin_play_view);
        findViewById(R.id.tv_begin_administrator_login).setOnClickListener(this);
        TextView receivedAnInvitationView = findViewById(R.id.tv_begin_received_an_invitation);
        signUpView = findViewById(R.id.tv_begin_sign_up);

        /*隐藏接收邀请按钮*/
        if (AppUtils.isInvitationEntryHidden()) {
            // Visibility is set in both branches, so the result depends only on the current
            // AppUtils flag. The click listener is attached either way, but a GONE view cannot be
            // tapped.
            receivedAnInvitationView.setVisibility(View.GONE);
        } else {
            receivedAnInvitationView.setVisibility(View.VISIBLE);
        }

        receivedAnInvitationView.setOnClickListener(this);
        signUpView.setOnClickListener(this);
        findViewById(R.id.tv_team_user_login).setOnClickListener(this);
    }

    @Override
    public void initData(Context context) {
        // The receiver goes first so the finish actions are heard from the start. The inset call
        // must run after findViews, or signUpView is still null and the margin is skipped.
        registerHomeReceiver();
        setupNavigationBarInset();
    }

    /**
     * 播放就绪或结束时回调
     */
    private void onPlaybackEnded() {
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // onResume calls this on every resume, and the null check stops a second player being
        // built while one is still alive.
        if (player == null) {
            // Any exception during setup is only logged, so the screen still works without the
            // video.
            try {
                DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
                player = new ExoPlayer.Builder(this, renderersFactory).build();
                player.setPlayWhenReady(true);
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                player.seekTo(startWindowIndex, startPositionMs);

                player.addListener(new Player.Listener() {

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        LogUtils.i("播放状态改变:" + playbackState + "   playWhenReady:" + playWhenReady);
                        if (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED) {
                            onPlaybackEnded();
                        }
                    }

                    @Override
                    public void onIsPlayingChanged(boolean isPlaying) {
                        LogUtils.i("播放状态改变:" + isPlaying);
                    }
                });
                // The player is attached to the view before media is set, so the first decoded
                // frames have a surface to render to.
                playerView.setPlayer(player);
                MediaSource mediaSource = createMediaSource(Uri.parse("rawresource:///2131886080"));
                player.setMediaSource(mediaSource, true);
                player.prepare();
            } catch (Exception e) {
                LogUtils.i("samLee", "错误:" + e);
            }
        }
    }

    private MediaSource createMediaSource(Uri uri) {
        // DefaultDataSource.Factory handles local schemes such as raw resources as well as network
        // URIs, and ProgressiveMediaSource plays a single media file.
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this);

        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
    }

    /*释放播放器*/
    private void releasePlayer() {
        // The null check makes repeated calls harmless. Clearing the field after release keeps any
        // later code from using a released player.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initPlayer();
        if (playerView != null) {
            playerView.onResume();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log(R.string.logger_splash_begin_activity);
        setLightStatusBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released first. Unregistering the receiver is wrapped so that a failure
        // during teardown is ignored and does not crash onDestroy.
        releasePlayer();
        try {
            if (homeReceiver != null) {
                unregisterReceiver(homeReceiver);
                IntentConfig.unregisterReceiver(homeReceiver);
            }
        } catch (Exception e) {
        }
    }

    public final int getNavigationBarHeight() {
        try {
            int mNavigationHeight = 0;
            // This looks up the platform dimension by name. An id of 0 means it was not found; the
            // height then stays 0 and the caller leaves the margin unchanged.
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                mNavigationHeight = getResources().getDimensionPixelSize(resourceId);
            }
            return mNavigationHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public final void setupNavigationBarInset() {
        // On API 30 and above the listener runs on every insets dispatch, so the margin follows
        // bar changes. Older versions read the fixed dimension once, when initData runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getDecorView()
                    .setOnApplyWindowInsetsListener((view, insets) -> {
                        int bottomInsets = insets
                                .getInsets(WindowInsets.Type.navigationBars())
                                .bottom;
                        if (null != signUpView) {
                            // This cast assumes signUpView sits directly in a LinearLayout; any
                            // other parent would throw ClassCastException inside the listener.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) signUpView.getLayoutParams();
                            layoutParams.bottomMargin = bottomInsets;
                            signUpView.setLayoutParams(layoutParams);
                            LogUtils.i("sam", "navBarHeight=" + bottomInsets);
                        }
                        // The insets are returned unconsumed so that other views still receive
                        // them.
                        return insets;
                    });
        } else {
            int navBarHeight = getNavigationBarHeight();
            if (navBarHeight > 0) {
                if (null != signUpView) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) signUpView.getLayoutParams();
                    layoutParams.bottomMargin = navBarHeight;
                    signUpView.setLayoutParams(layoutParams);
                    LogUtils.i("sam", "navBarHeight=" + navBarHeight);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each button opens its own flow. The invitation and team-user entries pass the mode value
        // 3 to their targets.
        switch (view.getId()) {
            case R.id.tv_begin_administrator_login:
                LoginActivity.start(this);
                break;
            case R.id.tv_begin_received_an_invitation:
                LogUtils.log(R.string.logger_received_an_invitation);
                LockPairGuideActivity.start(this, 3);
                break;
            case R.id.tv_begin_sign_up:
                TermsOfServiceActivity.start(this);
                break;
            case R.id.tv_team_user_login:
                LoginActivity.startWithAccount(this, 3);
                break;
            default:
                break;
        }
    }

    /**
     * Created once in registerHomeReceiver and unregistered in onDestroy. As an inner class it
     * holds a reference to this activity until it is removed.
     */
    public HomeReceiver homeReceiver;

    private void registerHomeReceiver() {
        if (homeReceiver == null) {
            homeReceiver = new HomeReceiver();
            IntentFilter homeFilter = new IntentFilter();
            homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            homeFilter.addAction("action_finish_begin_activity");
            // It is registered through LocalBroadcastManager on the app context for broadcasts
            // sent in this process, and with this activity for the system close-dialogs broadcast.
            LocalBroadcastManager.getInstance(PGApp.getAppContext()).registerReceiver(homeReceiver, homeFilter);
            ExtendKt.registerReceiverCompat(this, homeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    /*监听home键广播*/
    public class HomeReceiver extends BroadcastReceiver {
        public final String reasonKey = "reason";
        public final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action is ignored.
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                        String reason = intent.getStringExtra(reasonKey);
                        // The activity finishes only when the reason extra equals "homekey"
                        // exactly. A missing reason or any other reason leaves it open.
                        if (reason != null) {
                            if (reason.equals(homeKeyValue)) {
                                finish();
                            }
                        }
                        break;
                    // This action closes the screen without further checks, so other screens can
                    // dismiss it by broadcasting this action.
                    case "action_finish_begin_activity":
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
