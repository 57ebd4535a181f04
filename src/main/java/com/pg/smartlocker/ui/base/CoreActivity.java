/*
 * Base of the screens that build their own content. When getLayoutId gives no shell layout,
 * onPrepareContent sets the screen's getLayoutResId layout directly (if any) and then runs the
 * content hooks the screens override to inflate their bindings and set the content view. It also
 * offers the helpers these screens share: the loading dialog, the white title bar with dark status
 * icons, and finish-action receivers.
 */
package com.pg.smartlocker.ui.base;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.annotation.StringRes;

import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.SwipeRefreshView;
import com.quarinor.smartlock.pro.R;

public abstract class CoreActivity extends BaseActivity {

    /** Screens that set their content in a content hook look their views up there instead. */
    @Override
    public void findViews(View rootView) {
    }

    @Override
    public void onPrepareContent() {
        super.onPrepareContent();
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            setContentView(layoutResId);
        }
        initContentView();
        setupContentView();
        inflateLayout();
        initLayout();
        setUpLayout();
        initView();
    }

    /** Content hooks: a screen inflates its binding and calls setContentView in one of them. */
    public void initContentView() {
    }

    public void setupContentView() {
    }

    public void inflateLayout() {
    }

    public void initLayout() {
    }

    public void setUpLayout() {
    }

    public void initView() {
    }

    /** Modal loading dialog (the BLE dialog of BaseActivity with the loading text). */
    public void showLoading() {
        showBleDialogCancelable(R.string.loading, false);
    }

    public void showLoading(@StringRes int messageRes, boolean cancelable) {
        showBleDialogCancelable(messageRes, cancelable);
    }

    /** Cancelable loading dialog; onCancel runs when the user dismisses it. */
    public void showLoading(Runnable onCancel) {
        showBleDialogCancelable(R.string.loading, true);
        if (bleConnectDialog != null) {
            bleConnectDialog.setOnCancelListener((DialogInterface dialog) -> onCancel.run());
        }
    }

    public void hideLoading() {
        dismissBleDialog();
    }

    public void dismissLoading() {
        dismissBleDialog();
    }

    /** Title bar of the screens drawn on white: white status bar, dark icons, toolbar views bound. */
    public void initTitleBar() {
        initTitleBar(false, 1);
    }

    public void initTitleBar(boolean transparent, int lightStatus) {
        applyStatusBarStyle(transparent, transparent ? 0 : UIUtil.getColor(R.color.color_white), lightStatus);
        findToolbarViews();
        setBackClickListener();
    }

    /** Same as initTitleBar() (the names other screens use). */
    public void initWindow() {
        initTitleBar();
    }

    public void setupWindow() {
        initTitleBar();
    }

    public void initToolbar() {
        initTitleBar();
    }

    public void setupToolbar() {
        initTitleBar();
    }

    /** Same as initTitleBar(transparent, lightStatus) (the names other screens use). */
    public void setupToolbar(boolean transparent, int lightStatus) {
        initTitleBar(transparent, lightStatus);
    }

    public void setupTitleBar(boolean transparent, int lightStatus) {
        initTitleBar(transparent, lightStatus);
    }

    /** Same as BaseActivity.applyStatusBarStyle (the names other screens use). */
    public void setStatusBar(boolean transparent, int statusBarColor, int lightStatus) {
        applyStatusBarStyle(transparent, statusBarColor, lightStatus);
    }

    public void setStatusBarColor(boolean transparent, int statusBarColor, int lightStatus) {
        applyStatusBarStyle(transparent, statusBarColor, lightStatus);
    }

    public void setupStatusBar(boolean transparent, int statusBarColor, int lightStatus) {
        applyStatusBarStyle(transparent, statusBarColor, lightStatus);
    }

    /** Same as BaseActivity.applyStatusBarStyle (the three-argument form other screens use). */
    public void setStatusBarStyle(boolean transparent, int statusBarColor, int lightStatus) {
        applyStatusBarStyle(transparent, statusBarColor, lightStatus);
    }

    /** Same as BaseActivity.setStatusBarStyle (the names other screens use). */
    public void setupStatusBar(boolean transparent, int lightStatus) {
        setStatusBarStyle(transparent, lightStatus);
    }

    public void setStatusBarMode(boolean transparent, int lightStatus) {
        setStatusBarStyle(transparent, lightStatus);
    }

    public void setTitleBarStyle(boolean transparent, int lightStatus) {
        setStatusBarStyle(transparent, lightStatus);
    }

    public void setToolbarStyle(boolean transparent, int lightStatus) {
        setStatusBarStyle(transparent, lightStatus);
    }

    public void setTitleText(@StringRes int titleRes) {
        setToolbarTitleRes(titleRes);
    }

    /** Same as setToolbarTitleRes (the names other screens use). */
    public void setToolbarTitle(@StringRes int titleRes) {
        setToolbarTitleRes(titleRes);
    }

    public void setTitleRes(@StringRes int titleRes) {
        setToolbarTitleRes(titleRes);
    }

    /** Same as BaseActivity.setClickListeners (the names other screens use). */
    public void setOnClickListeners(View.OnClickListener listener, View... views) {
        setClickListeners(listener, views);
    }

    public void setClickListener(View.OnClickListener listener, View... views) {
        setClickListeners(listener, views);
    }

    /** Same as registerFinishReceiver (the names other screens use). */
    public void registerFinishAction(String action) {
        registerFinishReceiver(action);
    }

    public void registerAction(String action) {
        registerFinishReceiver(action);
    }

    /** Finishes this screen when one of the given local broadcast actions arrives. */
    public void registerActionReceiver(String... actions) {
        for (String action : actions) {
            registerFinishReceiver(action);
        }
    }

    /** Same as showLoading / hideLoading (the names other screens use). */
    public void showProgress() {
        showLoading();
    }

    public void showProgress(boolean cancelable) {
        showBleDialogCancelable(R.string.loading, cancelable);
    }

    public void hideProgress() {
        hideLoading();
    }

    /** Lets the screen follow the device orientation (screens are otherwise as declared). */
    public void enableRotation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
    }

    /** Takes down what the screen may still show over itself: loading dialog and spinner. */
    public void releaseResources() {
        if (bleConnectDialog != null) {
            bleConnectDialog.dismissDialog();
            bleConnectDialog = null;
        }
        dismissSwipeRefresh();
        SwipeRefreshView.getInstance().dismiss();
    }
}
