/*
 * Defers building a fragment's real content until it becomes visible, showing a loading
 * placeholder in the meantime. It also adds shared helpers for event bus registration, click
 * binding, status bar styling, and connect or loading dialogs. onCreateView2 either builds the
 * content at once or installs a FrameLayout placeholder; setUserVisibleHint later builds the content when called
 * with true, and setContentView routes the subclass's layout into that placeholder. lazyLoaded and
 * fragmentStarted are shared by all the lifecycle overrides, so the resume, start, stop, pause and
 * destroy hooks run only after content exists.
 */
package com.pg.smartlocker.ui.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.event.RefreshEvent;
import com.pg.smartlocker.ui.fragment.dialog.LoadingDialog;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.ViewClick;
import com.pg.smartlocker.view.dialog.BLEConnectDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

public abstract class LazyFragment extends BaseLazyFragment {
    /**
     * True once onCreateViewLazy2 has run for the current view; reset in onDestroyView so a recreated view is
     * built again.
     */
    public boolean lazyLoaded = false;
    /**
     * Defaults to true and may be overridden by the "intent_boolean_lazyLoad" argument in
     * onCreateView2.
     */
    public boolean lazyLoadEnabled = true;
    /**
     * Tracks whether onFragmentStartLazy2 was the last start or stop hook fired, so setUserVisibleHint, onStart and onStop
     * never fire start or stop twice in a row.
     */
    public boolean fragmentStarted = false;
    public boolean hasBeenVisible = false;
    public BLEConnectDialog connectDialog;
    public LoadingDialog loadingDialog;
    public FrameLayout container;
    public Bundle savedState;

    @Override
    public void onResume() {
        LogUtils.d("TAG", "onResume() : getUserVisibleHint():" + getUserVisibleHint());
        LogUtils.d("gvv", "onResume() : getUserVisibleHint():" + getUserVisibleHint());
        super.onResume();

        if (lazyLoaded) {
            onResumeLazy2();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        LogUtils.d("TAG", "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "]");
        // On the first call with true after a placeholder was installed, content is built and
        // resumed. The block below then sees lazyLoaded and also fires onFragmentStartLazy2, so
        // the order is create, resume, start.
        if (isVisibleToUser && !lazyLoaded && getContentView() != null) {
            onCreateViewLazy2(savedState);
            lazyLoaded = true;
            onResumeLazy2();
        }
        if (lazyLoaded && getContentView() != null) {
            if (isVisibleToUser) {
                fragmentStarted = true;
                onFragmentStartLazy2();
            } else {
                fragmentStarted = false;
                onFragmentStopLazy2();
            }
        }
        if (isVisibleToUser) {
            hasBeenVisible = true;
        }
    }

    @Override
    public final void onStart() {
        LogUtils.d("TAG", "onStart() : getUserVisibleHint():" + getUserVisibleHint());
        super.onStart();
        // Requires getUserVisibleHint() as well as loaded content, so a fragment whose getUserVisibleHint() is false is not
        // started here; setUserVisibleHint starts it when called with true.
        if (lazyLoaded && !fragmentStarted && getUserVisibleHint()) {
            fragmentStarted = true;
            onFragmentStartLazy2();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        LogUtils.d("TAG", "onStop() called: getUserVisibleHint():" + getUserVisibleHint());
        // Mirrors onStart: it stops only a started, loaded fragment whose getUserVisibleHint() is true, and clears
        // fragmentStarted so setUserVisibleHint does not stop it again.
        if (lazyLoaded && fragmentStarted && getUserVisibleHint()) {
            fragmentStarted = false;
            onFragmentStopLazy2();
        }
    }

    @Override
    public final void onCreateView2(Bundle savedInstanceState) {
        LogUtils.d("TAG", "onCreateView() : getUserVisibleHint():" + getUserVisibleHint());
        super.onCreateView2(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument falls back to the current field value, so a missing key keeps lazy
            // loading on.
            lazyLoadEnabled = bundle.getBoolean("intent_boolean_lazyLoad", lazyLoadEnabled);
        }
        if (lazyLoadEnabled) {
            // When getUserVisibleHint() is already true, content is built immediately; otherwise the placeholder
            // below stands in until setUserVisibleHint is called with true.
            if (getUserVisibleHint() && !lazyLoaded) {
                savedState = savedInstanceState;
                onCreateViewLazy2(savedInstanceState);
                lazyLoaded = true;
            } else {
                // Show a loading placeholder until the fragment becomes visible
                savedState = savedInstanceState;
                container = new FrameLayout(PGApp.getContext());
                container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                View loadingView = LayoutInflater.from(PGApp.getContext()).inflate(R.layout.fragment_lazy_loading, null);
                container.addView(loadingView);
                super.setContentView(container);
            }
        } else {
            onCreateViewLazy2(savedInstanceState);
            lazyLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        LogUtils.d("TAG", "onDestroyView() : getUserVisibleHint():" + getUserVisibleHint());
        super.onDestroyView();
        if (lazyLoaded) {
            onDestroyViewLazy();
        }
        // Cleared even when nothing was loaded, so the next view creation starts from the deferred
        // state.
        lazyLoaded = false;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Once a content view is in place and attached, the new layout is inflated into container
        // in place of its current children, keeping that frame as the fragment's root.
        if (lazyLoadEnabled && getContentView() != null && getContentView().getParent() != null) {
            container.removeAllViews();
            View view = inflater.inflate(layoutResID, container, false);
            container.addView(view);
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (lazyLoadEnabled && getContentView() != null && getContentView().getParent() != null) {
            container.removeAllViews();
            container.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    /**
     * Subclasses build their real content here; it is reached from onCreateView2 or, for deferred
     * content, from setUserVisibleHint.
     */
    public void onCreateViewLazy2(Bundle savedInstanceState) {
        LogUtils.d("TAG", "onCreateViewLazy() called with: savedInstanceState = [" + savedInstanceState + "]");
    }

    public void onResumeLazy2() {
        LogUtils.d("TAG", "onResumeLazy() called with: ");
    }

    public void onPauseLazy2() {
        LogUtils.d("TAG", "onPauseLazy() called with: ");
    }

    public void onFragmentStartLazy2() {
        LogUtils.d("TAG", "onFragmentStartLazy() called with: ");
    }

    public void onFragmentStopLazy2() {
        LogUtils.d("TAG", "onFragmentStopLazy() called with: ");
    }

    public void onDestroyViewLazy() {
    }

    @Override
    public void onPause() {
        LogUtils.d("TAG", "onPause() : getUserVisibleHint():" + getUserVisibleHint());
        super.onPause();
        if (lazyLoaded) {
            onPauseLazy2();
        }
    }

    public void sendRefreshEvent() {
        EventBus.getDefault().post(new RefreshEvent(2));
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

    public void setOnClickListeners(View.OnClickListener onClickListener, View... views) {
        for (View view : views) {
            view.setOnClickListener(onClickListener);
        }
    }

    public void setViewClickListeners(ViewClick.OnClickListener onClickListener, View... views) {
        for (View view : views) {
            ViewClick.bind(onClickListener, view);
        }
    }

    /**
     * Passes mode 1, which at API 23 and above selects the light status bar flag below.
     */
    public void setDarkStatusBar() {
        setStatusBar(false, 1);
    }

    public void setStatusBar(boolean isTransparent, int mode) {
        setStatusBarStyle(isTransparent, 0, mode);
    }

    public void setStatusBarStyle(boolean isTransparent, int color, int mode) {
        int apiLevel = Build.VERSION.SDK_INT;
        if (null != getActivity() && !getActivity().isFinishing()) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Below API 23 the color argument is ignored: the bar is either transparent or the
            // itemPressed color.
            if (apiLevel < Build.VERSION_CODES.M) {
                if (isTransparent) {
                    getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
                } else {
                    int resColor = getResources().getColor(R.color.itemPressed);
                    getActivity().getWindow().setStatusBarColor(resColor);
                }
            } else {
                getActivity().getWindow().setStatusBarColor(color);
            }
        }
        // 整改状态栏
        if (apiLevel >= Build.VERSION_CODES.M) {
            switch (mode) {
                case 1:
                    // setSystemUiVisibility replaces all flags, so mode 1 drops the LAYOUT_STABLE
                    // flag set above; modes other than 1 or 2 keep the earlier flags.
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    break;
                case 2:
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    break;
                default:
                    break;
            }
        }
    }

    public void showConnectingDialog() {
        showDialogById(R.string.connecting, true);
    }

    public void showConnectingDialogCancelable(boolean selectable) {
        showDialogById(R.string.connecting, selectable);
    }

    public void showDialogById(int resId, boolean isCancelable) {
        showDialogText(getString(resId), isCancelable);
    }

    public void showDialogText(String content, boolean isCancelable) {
        if (null != getActivity() && !getActivity().isFinishing()) {
            // One dialog is reused across calls and shown only if not already showing, so a second
            // call just changes its message and cancelability.
            if (null == connectDialog) {
                connectDialog = new BLEConnectDialog(getActivity());
            }
            connectDialog.setCancelable(isCancelable);
            connectDialog.setTouchOutsideCancelable(false);
            connectDialog.setMessage(content);
            if (null != connectDialog && !connectDialog.isShowing()) {
                connectDialog.show();
            }
        }
    }

    public void hideConnectDialog() {
        if (null != getActivity() && !getActivity().isFinishing()) {
            if (connectDialog != null) {
                // The reference is cleared so the next showDialogText builds a fresh dialog; while
                // the activity is missing or finishing, the dialog and its reference are left as
                // they are.
                connectDialog.dismissDialog();
                connectDialog = null;
            }
        }
    }

    public final Unit setLoadingCallback(String content, Function0<Unit> loadingDataCallback) {
        loadingDialog.setContent(content);
        loadingDialog.setLoadingTask(loadingDataCallback);
        return Unit.INSTANCE;
    }

    public void showLoadingDialog(String content, final Function0<Unit> loadingDataCallback) {
        loadingDialog = LoadingDialog.Companion.newInstance();
        // A new dialog is created on every call, and its content and task are applied through
        // setLoadingCallback from the callback given to showDialog rather than set here.
        loadingDialog.showDialog(getChildFragmentManager(), () -> setLoadingCallback(content, loadingDataCallback));
    }

    public void showLoadingDialog(Function0<Unit> loadingDataCallback) {
        showLoadingDialog(UIUtil.getString(R.string.loading), loadingDataCallback);
    }

    public void dismissLoadingDialog() {
        // The field is cleared only when isAdded() returns true; otherwise the dialog reference is
        // kept.
        if (loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    public boolean isActivityInvalid() {
        return (getActivity() == null || getActivity().isFinishing());
    }

    public boolean isFragmentVisible() {
        // Reports the start state tracked by the lazy hooks, not view visibility.
        return fragmentStarted;
    }
}
