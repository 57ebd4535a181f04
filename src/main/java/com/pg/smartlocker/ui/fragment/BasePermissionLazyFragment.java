/*
 * Base of the permission pages (who can open a lock). The page builds its content in
 * onViewCreated(Bundle) with setContentLayout and looks views up with findView; onLazyLoad runs
 * once per view, the first time the page is resumed while shown. It also offers the loading
 * dialog, the event bus, the check for accounts that may not manage access codes, and
 * updateLockInfo, which tells the lock's other pages about a freshly read lock.
 */
package com.pg.smartlocker.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.common.RefreshLockInfoEvent;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.dialog.BLEConnectDialog;
import com.quarinor.smartlock.pro.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BasePermissionLazyFragment extends BaseLazyFragment {

    private boolean lazyLoaded = false;
    private BLEConnectDialog loadingDialog;

    @Override
    public final void onCreateView2(Bundle savedInstanceState) {
        onViewCreated(savedInstanceState);
    }

    /** The page sets its content here (setContentLayout) and binds its views. */
    public void onViewCreated(Bundle savedInstanceState) {
    }

    public void setContentLayout(@LayoutRes int layoutResID) {
        setContentView(layoutResID);
    }

    public View findView(@IdRes int id) {
        return findViewById(id);
    }

    public void setOnClickListeners(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!lazyLoaded && getContentView() != null && getUserVisibleHint()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !lazyLoaded && getContentView() != null && isResumed()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        lazyLoaded = false;
        super.onDestroyView();
    }

    /** Loads the page's data the first time it is shown. */
    public void onLazyLoad() {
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

    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new BLEConnectDialog(getActivity());
        }
        loadingDialog.setCancelable(true);
        loadingDialog.setTouchOutsideCancelable(false);
        loadingDialog.setMessage(UIUtil.getString(R.string.loading));
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
    }

    /** Team roles that may not manage access codes (guests, read-only, attendance ...); an owner may. */
    public boolean isRestricted() {
        return AccountUserRole.isAccountUserRole() && !AccountUserRole.isAccessCodeUser();
    }

    /** The lock was read again: its other pages take the new bean. */
    public void updateLockInfo(String lockName, BluetoothBean bluetoothBean) {
        if (bluetoothBean != null) {
            EventBus.getDefault().post(new RefreshLockInfoEvent(bluetoothBean));
        }
    }
}
