/*
 * Base of the screens that build their own content. When getLayoutId gives no shell layout,
 * onPrepareContent sets the screen's getLayoutResId layout directly (if any) and then runs the
 * content hook the screens override to inflate their bindings and set the content view. It also
 * offers the helpers these screens share: the loading dialog (with cancel or retry) and the white
 * title bar with dark status icons.
 */
package com.pg.smartlocker.ui.base

import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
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
        // The screens read their views from findViews' argument: the window's whole view tree.
        rootLayout = window.decorView as ViewGroup
    }

    /** Content hook: a screen inflates its binding and calls setContentView here. */
    open fun initContentView() {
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

    /** Title bar of the screens drawn on white: white status bar, dark icons, toolbar views bound. */
    open fun initTitleBar() = initTitleBar(false, 1)

    open fun initTitleBar(transparent: Boolean, lightStatus: Int) {
        applyStatusBarStyle(transparent, if (transparent) 0 else ContextCompat.getColor(this, R.color.color_white), lightStatus)
        findToolbarViews()
        setBackClickListener()
    }

    /**
     * Window of a screen about to set its own content (in initContentView): the white status bar
     * with dark icons of the screens drawn on white.
     */
    open fun prepareWindow() {
        applyStatusBarStyle(false, ContextCompat.getColor(this, R.color.color_white), 1)
    }

    /** Same as prepareWindow (the name other screens use). */
    open fun prepareContentView() = prepareWindow()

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
