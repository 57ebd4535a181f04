/*
 * Lazily built page of the home screen (lock pages, settings, records). While the page is not
 * visible to the user it shows the fragment_lazy_loading placeholder; its real content is built
 * (onCreateViewLazy, then initData) when it first becomes visible, either at view creation or on
 * setUserVisibleHint(true). Afterwards the page hears of start, resume, pause, stop and destroy through
 * the lazy hooks and the matching onPage* hooks, which run only once the content exists.
 */
package com.pg.smartlocker.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.lifecycle.Lifecycle;

import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.ui.base.BaseFragment;
import com.pg.smartlocker.ui.base.impl.IBaseFragment;
import com.quarinor.smartlock.pro.R;

public abstract class HostLazyFragment extends BaseFragment implements IBaseFragment {

    /** Argument that turns the deferred building off. */
    public static final String INTENT_BOOLEAN_LAZY_LOAD = "intent_boolean_lazyLoad";

    public boolean lazyLoaded = false;
    /** True while the page's content is built, as lazyLoaded (the name the settings page reads). */
    public boolean isInit = false;
    public boolean lazyLoadEnabled = true;
    public boolean fragmentStarted = false;
    private FrameLayout placeholder;
    private Bundle savedState;

    /** No layout of its own: the page builds its content in onCreateViewLazy. */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreateView2(Bundle savedInstanceState) {
        super.onCreateView2(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            lazyLoadEnabled = args.getBoolean(INTENT_BOOLEAN_LAZY_LOAD, lazyLoadEnabled);
        }
        if (!lazyLoadEnabled || getUserVisibleHint()) {
            createLazyContent(savedInstanceState);
        } else {
            savedState = savedInstanceState;
            placeholder = new FrameLayout(requireContext());
            placeholder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            placeholder.addView(inflater.inflate(R.layout.fragment_lazy_loading, placeholder, false));
            super.setContentView(placeholder);
        }
    }

    private void createLazyContent(Bundle savedInstanceState) {
        onCreateViewLazy(savedInstanceState);
        lazyLoaded = true;
        isInit = true;
        initData(getContext());
    }

    /** Real content goes into the placeholder once one stands in for it. */
    @Override
    public void setContentView(View view) {
        if (placeholder != null && getContentView() == placeholder) {
            placeholder.removeAllViews();
            placeholder.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !lazyLoaded && getContentView() != null) {
            createLazyContent(savedState);
            if (isResumed()) {
                startContent();
                resumeContent();
            }
        }
        if (lazyLoaded && getContentView() != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            if (isVisibleToUser && !fragmentStarted) {
                startContent();
            } else if (!isVisibleToUser && fragmentStarted) {
                stopContent();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lazyLoaded && !fragmentStarted && getUserVisibleHint()) {
            startContent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lazyLoaded) {
            resumeContent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lazyLoaded) {
            onPauseLazy();
            onPagePause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lazyLoaded && fragmentStarted) {
            stopContent();
        }
    }

    @Override
    public void onDestroyView() {
        if (lazyLoaded) {
            onDestroyViewLazy();
            onPageDestroy();
        }
        lazyLoaded = false;
        isInit = false;
        fragmentStarted = false;
        placeholder = null;
        super.onDestroyView();
    }

    private void resumeContent() {
        onResumeLazy();
        onPageResume();
    }

    private void startContent() {
        fragmentStarted = true;
        onFragmentStartLazy();
        onPageStart();
    }

    private void stopContent() {
        fragmentStarted = false;
        dismissProgress();
        onFragmentStopLazy();
        onPageStop();
    }

    /** Hides the page's progress indicator; a page that shows one overrides this. Runs when the page stops. */
    public void dismissProgress() {
    }

    /** True when the page has no view (not created yet or already destroyed). */
    public boolean isViewDestroyed() {
        return getView() == null || getContentView() == null;
    }

    /** Puts drawableRes at the start of textView (0 removes it). */
    public void setTextViewDrawable(TextView textView, @DrawableRes int drawableRes) {
        if (textView != null) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0);
        }
    }

    /** Status bar of the host activity (see BaseActivity.setStatusBarStyle). */
    public void configureView(boolean transparent, int lightStatus) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setStatusBarStyle(transparent, lightStatus);
        }
    }

    /** Builds the real content, with setContentView. */
    public void onCreateViewLazy(Bundle savedInstanceState) {
    }

    public void onResumeLazy() {
    }

    public void onPauseLazy() {
    }

    public void onFragmentStartLazy() {
    }

    public void onFragmentStopLazy() {
    }

    public void onDestroyViewLazy() {
    }

    /** The page became visible with its content (after onFragmentStartLazy). */
    public void onPageStart() {
    }

    public void onPageResume() {
    }

    public void onPagePause() {
    }

    public void onPageStop() {
    }

    /** The page's content goes away with its view (after onDestroyViewLazy). */
    public void onPageDestroy() {
    }
}
