/*
 * Lets the user pick one of the stored account emails and switch the signed-in account to it, or
 * sign out. The list is built from LockerConfig's multi-user emails. Selecting a row enables the
 * switch button, and the button opens a password dialog whose confirm runs login. A successful
 * login reconnects the Paho client. It then either loads the function list and checks the
 * workspace, or queries the account info and saves it, depending on
 * AppUtils.isAccountSwitchEnabled. Exits through finishWithResult compare the email captured in
 * onCreate with the current one to choose RESULT_OK or RESULT_CANCELED.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.common.AccountManager;
import com.pg.smartlocker.common.LockManager;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.AccountQueryBean;
import com.pg.smartlocker.data.api.network.response.GetFuncListResponse;
import com.pg.smartlocker.data.api.network.response.LoginResponse;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.HouseBean;
import com.pg.smartlocker.data.bean.MultipleAccountItem;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.mqtt.paho.PahoManager;
import com.pg.smartlocker.service.JobService;
import com.pg.smartlocker.ui.activity.SplashScreen;
import com.pg.smartlocker.ui.adapter.MultipleAccountsAdapter;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.DoorSensorPushUtil;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.WorkSpaceUtil;
import com.pg.smartlocker.view.ToolbarView;
import com.pg.smartlocker.view.dialog.CheckAccountDialog;

import java.util.List;

import kotlin.Unit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountManagementActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public TextView switchAccountButton;
    public CheckAccountDialog checkAccountDialog;
    /**
     * Email of the signed-in account read in onCreate; finishWithResult compares the current email
     * against it, so it must be set before any exit path runs.
     */
    public String originalAccount;
    /**
     * Replaced by a new adapter on every refreshAccounts call, so a selection made before a
     * refresh is lost; onClick reads the selection from it.
     */
    public MultipleAccountsAdapter accountsAdapter;

    /**
     * Closes the password dialog only when it exists and is showing, so onDestroy and the result
     * callbacks can call it whatever state the dialog is in.
     */
    private void dismissDialog() {
        if (checkAccountDialog != null && checkAccountDialog.isShowing()) {
            checkAccountDialog.dismiss();
        }
    }

    @Override
    public void findViews(View parentView) {
        recyclerView = findViewById(R.id.activity_account_management_recyclerview);
        switchAccountButton = findViewById(R.id.switch_account_button);
        setClickListeners(this, switchAccountButton);
        // Stays disabled until the adapter reports a selected row through onItemSelected.
        switchAccountButton.setEnabled(false);

        ToolbarView toolbarView = findViewById(R.id.toolbar_view);
        toolbarView.setOnBackButtonClickListener(this::onBackButtonClicked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_management;
    }

    @Override
    public void initData(Context mContext) {
        refreshAccounts();
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android needs a
     * task to start an activity from such a context.
     */
    public static Intent createIntent(Context context) {
        Intent i = new Intent(context, AccountManagementActivity.class);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return i;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.switch_account_button) {
            // With no selected row the tap does nothing; otherwise the item's component1 value is
            // passed to the dialog as the email to log in with.
            MultipleAccountItem selectedItem = accountsAdapter.getSelectedItem();
            if (selectedItem != null) {
                showCheckAccountDialog(selectedItem.component1());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle(false, 1);
        originalAccount = LockerConfig.getUserEmail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key records the result and finishes before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Rebuilds the list whenever the activity returns after being stopped, so it reflects
        // emails stored in the meantime.
        refreshAccounts();
    }

    private void initAccountList() {
        List<MultipleAccountItem> items = MultipleAccountItem.createList(LockerConfig.getMultiUserEmails());
        accountsAdapter = new MultipleAccountsAdapter(
                this,
                items,
                R.layout.item_multiple_accounts,
                new MultipleAccountsAdapter.IMultipleAccountsAdapterListener() {
                    @Override
                    public void onSignOut() {
                        signOut();
                    }

                    @Override
                    public void onItemSelected(MultipleAccountItem selectedItem) {
                        switchAccountButton.setEnabled(true);
                    }
                }
        );
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(accountsAdapter);
    }

    /**
     * Shows the BLE progress dialog and reads the lock authorization token before the login
     * request. That earlier token is then passed along to saveAccountInfo or to the workspace
     * check.
     */
    private void login(final String account, final String pwd) {
        showBleDialogMessage(R.string.loading);
        final String currentToken = LockerConfig.getLockAuthorizationToken();
        PGNetManager.getInstance().login(account, SHA256Util.hash(pwd), "").subscribe(new BaseSubscriber<LoginResponse>() {
            @Override
            public void onNext(LoginResponse response) {
                if (response.isSucess()) {
                    LogUtils.logDebug(R.string.logger_login_success);
                    // Disconnects and then reconnects the Paho client, so the connection is
                    // reopened after the new login.
                    PahoManager.INSTANCE.disconnect();
                    PahoManager.INSTANCE.connect();
                    JobService.startWithAction("com.pingenie.pro.push.action.login.register.push.service");
                    LockerConfig.setUploadTokenFailure(false);
                    LockerConfig.setShouldRefreshWhitelist(true);
                    // Picks the follow-up path: the function list and workspace check when account
                    // switching is enabled, otherwise a direct account query.
                    if (AppUtils.isAccountSwitchEnabled()) {
                        loadFuncList(account, pwd, currentToken);
                    } else {
                        queryAccount(account, pwd, currentToken);
                    }
                } else {
                    // Code "904" shows the localized account-not-exist message; any other failure
                    // shows the server's error text. Both cases log the changeUserAccount
                    // analytics event with "NO".
                    if (response.getCod().equals("904")) {
                        UIUtil.showToast(getResources().getString(R.string.account_not_exist));
                        LogUtils.logDebug(R.string.logger_login_fail, R.string.account_not_exist);
                    } else {
                        LogUtils.logDebug(R.string.logger_login_fail, response.getErrorInfo());
                        UIUtil.showToast(response.getErrorInfo());
                    }
                    AnalyticsManager.getInstance().logEvent("changeUserAccount", "Success", "NO");
                    dismissBleDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.logDebug(R.string.logger_login_fail, e.getMessage());
                dismissBleDialog();
            }
        });
    }

    private void refreshAccounts() {
        // Updates the stored email list before initAccountList reads it back, so this order must
        // stay.
        LockerConfig.addCurrentUserEmailToList();
        initAccountList();
    }

    public final void showCheckAccountDialog(final String email) {
        // A new dialog replaces the field on every call. Close and cancel do nothing, and confirm
        // dismisses the dialog before starting login with the typed password.
        checkAccountDialog = new CheckAccountDialog(this, email);
        checkAccountDialog.setOnClickListener(new CheckAccountDialog.OnClickListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onConfirm(String pwd) {
                checkAccountDialog.dismiss();
                login(email, pwd);
            }

            @Override
            public void onCancel() {
            }
        });
        // Skips showing while the activity is finishing, because a dialog can't be attached to a
        // closing window.
        if (!isFinishing() && !checkAccountDialog.isShowing()) {
            checkAccountDialog.show();
        }
    }

    public final void onBackButtonClicked(View view) {
        finishWithResult();
    }

    /**
     * The mapping step updates the current house from the returned door and house lists before the
     * result reaches the subscriber. Success dismisses the password dialog and saves the account,
     * which finishes the activity.
     */
    public final void queryAccount(final String account, final String pwd, final String currentToken) {
        LockManager.INSTANCE
                .queryAccount(account, pwd, null)
                .map(accountQueryBean -> {
                    if (accountQueryBean.isSucess()) {
                        List<BackupLockBean> doorList = accountQueryBean.getDoorList();
                        List<HouseBean> houseList = accountQueryBean.getHouseList();
                        UserManager.getInstance().updateCurrentHouse(doorList, houseList);
                    }
                    return accountQueryBean;
                }).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<AccountQueryBean>() {
            @Override
            public void onNext(AccountQueryBean response) {
                super.onNext(response);
                if (response.isSucess()) {
                    dismissDialog();
                    String fn = response.getFn();
                    String ln = response.getLn();
                    String uuid = response.getUuid();
                    String zone = response.getZone();
                    saveAccountInfo(account, pwd, fn, ln, uuid, zone, currentToken);
                } else {
                    if (response.getCod().equals("904")) {
                        UIUtil.showToast(getResources().getString(R.string.account_not_exist));
                        LogUtils.logDebug(R.string.logger_login_fail, R.string.account_not_exist);
                    } else {
                        LogUtils.logDebug(R.string.logger_login_fail, response.getErrorInfo());
                        UIUtil.showToast(response.getErrorInfo());
                    }
                    AnalyticsManager.getInstance().logEvent("changeUserAccount", "Success", "NO");
                }
                // Runs after both the success and failure branches; onError also dismisses this
                // dialog, so the progress dialog closes on every outcome.
                dismissBleDialog();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                dismissBleDialog();
            }
        });
    }

    /**
     * Persists the account through AccountManager together with the token captured before login,
     * then finishes. The result becomes RESULT_OK only if the stored email now differs from
     * originalAccount.
     */
    public final void saveAccountInfo(String account, String pwd, String fn, String ln, String uuid, String zone, String originalToken) {
        AccountManager.INSTANCE.saveAccount(account, pwd, fn, ln, uuid, zone, originalToken);
        finishWithResult();
    }

    // Reports RESULT_OK only when the signed-in account has changed
    public final void finishWithResult() {
        String newAccount = LockerConfig.getUserEmail();
        if (originalAccount.equals(newAccount)) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * Proceeds to checkWorkSpace whether the request succeeds or errors. The OBM flag is written
     * only from a successful response, so a failed request leaves the previous flag in place.
     */
    public final void loadFuncList(final String account, final String pwd, final String currentToken) {
        PGNetManager.getInstance().getFuncList().subscribe(new BaseSubscriber<GetFuncListResponse>() {

            @Override
            public void onNext(GetFuncListResponse response) {
                if (response.isSucess()) {
                    LockerConfig.setObmFeatureEnabled(response.hasObmFeature());
                }
                checkWorkSpace(account, pwd, currentToken);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                checkWorkSpace(account, pwd, currentToken);
            }
        });
    }

    public final void signOut() {
        // The email is read before resetAccountConfig runs, so the unbind, the token sign-out job
        // and the analytics event still receive the signed-out account.
        String email = LockerConfig.getUserEmail();
        UserManager.getInstance().resetAccountConfig();
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
        // Launches the splash screen and broadcasts the sign-out finish action before this
        // activity finishes itself.
        SplashScreen.launch(this);
        DoorSensorPushUtil.INSTANCE.unbindAccount(email);
        IntentConfig.sendBroadcast("action_sign_out_finish_activity");
        JobService.startWithActionAndData("com.pingenie.push.action.notification.check.token.signout", email);
        AnalyticsManager.getInstance().logEvent("userLogOut", "user", email);
        PahoManager.INSTANCE.disconnect();
        finish();
    }

    /**
     * errorCode -2 dismisses the dialog and shows errorInfo. errorCode 1 falls back to
     * queryAccount. Any other code switches from currentAccount to account and finishes. It
     * returns null as the Unit value the Kotlin callback expects.
     */
    public final Unit handleWorkSpaceResult(String account, String pwd, String currenToken, String currentAccount, Integer errorCode, String errorInfo) {
        if (errorCode == -2) {
            dismissDialog();
            dismissBleDialog();
            UIUtil.showToast(errorInfo);
        } else if (errorCode == 1) {
            queryAccount(account, pwd, currenToken);
        } else {
            dismissDialog();
            AccountManager.INSTANCE.switchAccount(currentAccount, account);
            finishWithResult();
        }
        return null;
    }

    public final void checkWorkSpace(final String account, final String pwd, final String currenToken) {
        // Captured before the asynchronous workspace call, so handleWorkSpaceResult switches away
        // from the account that was active when the check started.
        String currentAccount = LockerConfig.getUserEmail();
        WorkSpaceUtil.INSTANCE.getWorkSpace(
                (errorCode, errorInfo) -> handleWorkSpaceResult(account, pwd, currenToken, currentAccount, errorCode, errorInfo));
    }
}
