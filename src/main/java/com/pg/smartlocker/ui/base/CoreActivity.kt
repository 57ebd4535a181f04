/*
 * Base of the screens that build their own content. When getLayoutId gives no shell layout,
 * onPrepareContent sets the screen's getLayoutResId layout directly (if any) and then runs the
 * content hooks the screens override to inflate their bindings and set the content view. It also
 * offers the helpers these screens share: the loading dialog (with cancel or retry), the white
 * title bar with dark status icons, and finish-action receivers. Several helpers exist under more
 * than one name because the screens call them so; each such alias says what it is the same as.
 */
package com.pg.smartlocker.ui.base

import android.content.pm.ActivityInfo
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.pg.smartlocker.ui.fragment.dialog.LoadingDialog
import com.pg.smartlocker.view.SwipeRefreshView
import com.quarinor.smartlock.pro.R

abstract class CoreActivity : BaseActivity() {

    private var loadingDialog: LoadingDialog? = null

    /** Screens that set their content in a content hook look their views up there instead. */
    override fun findViews(rootView: View?) {
    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        val resId = getLayoutResId()
        if (resId != 0) {
            setContentView(resId)
        }
        initContentView()
        setupContentView()
        inflateLayout()
        initLayout()
        setUpLayout()
        initView()
    }

    /** Content hooks: a screen inflates its binding and calls setContentView in one of them. */
    open fun initContentView() {
    }

    open fun setupContentView() {
    }

    open fun inflateLayout() {
    }

    open fun initLayout() {
    }

    open fun setUpLayout() {
    }

    open fun initView() {
    }

    /** Modal loading dialog (the BLE dialog of BaseActivity with the loading text). */
    open fun showLoading() {
        showBleDialogCancelable(R.string.loading, false)
    }

    open fun showLoading(@StringRes messageRes: Int, cancelable: Boolean) {
        showBleDialogCancelable(messageRes, cancelable)
    }

    /**
     * Loading dialog with an action: with onRetryClick a retry button appears when the loading
     * takes long and runs it; with cancelBlock the user may cancel the dialog, which runs it.
     */
    open fun showLoading(onRetryClick: (() -> Unit)? = null, cancelBlock: (() -> Unit)? = null) {
        if (isFinishing) return
        if (onRetryClick != null) {
            val dialog = loadingDialog ?: LoadingDialog.newInstance().also { loadingDialog = it }
            if (dialog.isAdded) {
                dialog.setLoadingTask(onRetryClick)
            } else {
                dialog.showDialog(supportFragmentManager) { dialog.setLoadingTask(onRetryClick) }
            }
            return
        }
        showBleDialogCancelable(R.string.loading, cancelBlock != null)
        bleConnectDialog?.setOnCancelListener { cancelBlock?.invoke() }
    }

    open fun hideLoading() {
        dismissBleDialog()
        loadingDialog?.let { if (it.isAdded) it.dismissAllowingStateLoss() }
        loadingDialog = null
    }

    /** Same as hideLoading. */
    open fun dismissLoading() = hideLoading()

    open fun dismissLoadingDialog() = hideLoading()

    /** Same as showLoading(messageRes, cancelable). */
    open fun showLoadingDialog(@StringRes messageRes: Int, cancelable: Boolean) = showLoading(messageRes, cancelable)

    /** Same as showLoading / hideLoading. */
    open fun showProgress() = showLoading()

    open fun showProgress(cancelable: Boolean) = showBleDialogCancelable(R.string.loading, cancelable)

    open fun hideProgress() = hideLoading()

    /** Title bar of the screens drawn on white: white status bar, dark icons, toolbar views bound. */
    open fun initTitleBar() = initTitleBar(false, 1)

    open fun initTitleBar(transparent: Boolean, lightStatus: Int) {
        applyStatusBarStyle(transparent, if (transparent) 0 else ContextCompat.getColor(this, R.color.color_white), lightStatus)
        findToolbarViews()
        setBackClickListener()
    }

    /** Same as initTitleBar(). */
    open fun initWindow() = initTitleBar()

    open fun setupWindow() = initTitleBar()

    open fun initToolbar() = initTitleBar()

    open fun setupToolbar() = initTitleBar()

    /** Same as initTitleBar(transparent, lightStatus). */
    open fun setupToolbar(transparent: Boolean, lightStatus: Int) = initTitleBar(transparent, lightStatus)

    open fun setupTitleBar(transparent: Boolean, lightStatus: Int) = initTitleBar(transparent, lightStatus)

    /** Same as BaseActivity.applyStatusBarStyle. */
    open fun setStatusBar(transparent: Boolean, statusBarColor: Int, lightStatus: Int) =
        applyStatusBarStyle(transparent, statusBarColor, lightStatus)

    open fun setStatusBarColor(transparent: Boolean, statusBarColor: Int, lightStatus: Int) =
        applyStatusBarStyle(transparent, statusBarColor, lightStatus)

    open fun setupStatusBar(transparent: Boolean, statusBarColor: Int, lightStatus: Int) =
        applyStatusBarStyle(transparent, statusBarColor, lightStatus)

    open fun setStatusBarStyle(transparent: Boolean, statusBarColor: Int, lightStatus: Int) =
        applyStatusBarStyle(transparent, statusBarColor, lightStatus)

    /** Same as BaseActivity.setStatusBarStyle(transparent, lightStatus). */
    open fun setupStatusBar(transparent: Boolean, lightStatus: Int) = setStatusBarStyle(transparent, lightStatus)

    open fun setStatusBarMode(transparent: Boolean, lightStatus: Int) = setStatusBarStyle(transparent, lightStatus)

    open fun setTitleBarStyle(transparent: Boolean, lightStatus: Int) = setStatusBarStyle(transparent, lightStatus)

    /** Same as setStatusBarStyle(transparent, lightStatus); the second argument is the status icon mode. */
    open fun setToolbarStyle(transparent: Boolean, toolbarBottomItemGap: Int) =
        setStatusBarStyle(transparent, toolbarBottomItemGap)

    open fun setTitleText(@StringRes titleRes: Int) = setToolbarTitleRes(titleRes)

    /** Same as setToolbarTitleRes. */
    open fun setToolbarTitle(@StringRes titleRes: Int) = setToolbarTitleRes(titleRes)

    open fun setTitleRes(@StringRes title: Int) = setToolbarTitleRes(title)

    /** Same as BaseActivity.setClickListeners. */
    open fun setOnClickListeners(listener: View.OnClickListener?, vararg views: View?) =
        setClickListeners(listener, *views)

    open fun setClickListener(listener: View.OnClickListener?, vararg views: View?) =
        setClickListeners(listener, *views)

    /** Same as registerFinishReceiver. */
    open fun registerFinishAction(action: String) = registerFinishReceiver(action)

    open fun registerAction(action: String) = registerFinishReceiver(action)

    /** Finishes this screen when one of the given local broadcast actions arrives. */
    open fun registerActionReceiver(vararg actions: String) {
        for (action in actions) registerFinishReceiver(action)
    }

    /** Lets the screen follow the device orientation (screens are otherwise as declared). */
    open fun enableRotation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
    }

    /** Takes down what the screen may still show over itself: loading dialogs and spinners. */
    open fun releaseResources() {
        bleConnectDialog?.dismissDialog()
        bleConnectDialog = null
        loadingDialog?.let { if (it.isAdded) it.dismissAllowingStateLoss() }
        loadingDialog = null
        dismissSwipeRefresh()
        SwipeRefreshView.getInstance().dismiss()
    }
}
