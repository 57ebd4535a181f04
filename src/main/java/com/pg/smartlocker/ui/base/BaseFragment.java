/*
 * Base of the home-screen fragments that inflate one layout (getLayoutId). Once the view exists it
 * binds the views (initViews), the listeners (initListener) and the data (initData); loadData runs
 * the first time the fragment is resumed while visible to the user. Pages that build their content
 * themselves (HostLazyFragment: getLayoutId 0) skip these steps and run their own. Status-bar and click helpers
 * act on the host activity and the fragment's views.
 */
package com.pg.smartlocker.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.pg.smartlocker.ui.fragment.BaseLazyFragment;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends BaseLazyFragment {

    public View rootView;
    private boolean dataLoaded = false;
    private long lastClickTime = 0L;

    public static final long FAST_CLICK_INTERVAL = 800L;

    public abstract int getLayoutId();

    /** The content is the getLayoutId layout; 0 leaves it to the subclass (the lazily built pages). */
    @Override
    public void onCreateView2(Bundle savedInstanceState) {
        super.onCreateView2(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            rootView = getContentView();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getLayoutId() != 0) {
            initViews(view);
            initListener();
            initData(getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getLayoutId() != 0 && !dataLoaded && getUserVisibleHint()) {
            dataLoaded = true;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dataLoaded = false;
        rootView = null;
    }

    public void initViews(View rootView) {
    }

    public void initListener() {
    }

    public void initData(Context context) {
    }

    /** Loads the fragment's data the first time it is shown. */
    public void loadData() {
    }

    public void setClickListeners(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public void setOnClickListeners(View.OnClickListener listener, View... views) {
        setClickListeners(listener, views);
    }

    public void setClickListeners(View.OnClickListener listener, @IdRes int... ids) {
        if (rootView == null) {
            return;
        }
        for (int id : ids) {
            View view = rootView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /** Status bar of the host activity (see BaseActivity.applyStatusBarStyle). */
    public void initStatusBar(boolean transparent, int statusBarColor, int lightStatus) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).applyStatusBarStyle(transparent, statusBarColor, lightStatus);
        }
    }

    /** Same as initStatusBar (the names other fragments use). */
    public void setStatusBar(boolean transparent, int statusBarColor, int lightStatus) {
        initStatusBar(transparent, statusBarColor, lightStatus);
    }

    public void setStatusBarMode(boolean transparent, int statusBarColor, int lightStatus) {
        initStatusBar(transparent, statusBarColor, lightStatus);
    }

    /** True for a tap that follows the last accepted one within FAST_CLICK_INTERVAL ms. */
    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
