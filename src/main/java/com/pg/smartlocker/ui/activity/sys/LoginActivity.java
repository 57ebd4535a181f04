/*
 * Collects login credentials, validates them for the launch mode, and drives a chain of
 * asynchronous network calls until the user reaches the next screen. A tap on the login button
 * validates the input, hashes the trimmed password and calls login. On success, login starts
 * side requests (beta checks, push registration), then either loads the feature list and picks a
 * workspace, or goes straight to queryAccount. The workspace result decides between showing an
 * error, loading the account, or entering the main screen. loginType and isLongTerm are read once
 * from the launching Intent and steer both the visible fields and how the screen finishes, while
 * the loadingDialog field spans the whole chain.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.LockManager;
import com.pg.smartlocker.common.firebase.ReportAnalytics;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.AccountQueryBean;
import com.pg.smartlocker.data.api.network.response.BetaBean;
import com.pg.smartlocker.data.api.network.response.BetaResponse;
import com.pg.smartlocker.data.api.network.response.GetFuncListResponse;
import com.pg.smartlocker.data.api.network.response.LoginResponse;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.HouseBean;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.cache.dao.WorkSpacesDao;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.mqtt.paho.PahoManager;
import com.pg.smartlocker.service.JobService;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.register.TermsOfServiceActivity;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.ui.fragment.dialog.LoadingDialogFragment;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.DoorSensorPushUtil;
import com.pg.smartlocker.utils.NetworkUtil;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.WorkSpaceUtil;
import com.pg.smartlocker.utils.keyboard.ViewUtils;

import java.util.List;

import kotlin.Unit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Handles clicks for every view registered in findViews and touches on the password and client id
 * fields; the static call and get helpers near the end only forward to instance members of the
 * activity passed in.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    public ImageView clearEmailIcon;
    public ImageView clearPasswordIcon;
    public ImageView clearClientIdIcon;

    public TextView loginButton;
    public EditText emailInput;
    public EditText passwordInput;
    public EditText clientIdInput;
    public ScrollView scrollView;
    /**
     * Holds the dialog from showLoadingDialog until dismissLoadingDialog sets it back to null, so
     * a non-null value means a dialog was shown and not yet dismissed.
     */
    public LoadingDialogFragment loadingDialog;
    public FrameLayout clientIdLayout;
    public View registerLayout;
    public TextView logAccountText;

    /**
     * Set from the "account" extra; 3 shows the client id field and validates a user name plus
     * team id, 2 only changes the title, and 1 prefills the stored email. Every value other than 3
     * is validated as an email login.
     */
    public int loginType;
    /**
     * When true, the screen returns RESULT_OK or RESULT_CANCELED to its caller instead of doing
     * the session setup, navigation and broadcast in enterMainScreen.
     */
    public boolean isLongTerm;

    /**
     * Flipped by toggleLoginMode; it only drives the right-hand label and client id field
     * visibility and is never read by validation or login.
     */
    public boolean isRootAccountMode = false;

    public static void start(Context context) {
        // Defaults to account type 1, the plain email login with the stored email prefilled.
        startWithAccount(context, 1);
    }

    public static void startWithAccount(Context context, int accountType) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("account", accountType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log(R.string.logger_login_activity);
        setStatusBarStyle(false, 1);
        setBackIcon(R.drawable.icon_fanhui);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void findViews(View root) {
        emailInput = findViewById(R.id.et_login_email);
        passwordInput = findViewById(R.id.et_login_password);
        loginButton = findViewById(R.id.tv_login);
        TextView registerNew = (TextView) findViewById(R.id.tv_register_new_account);

        clearEmailIcon = findViewById(R.id.iv_clear_email);
        clearPasswordIcon = findViewById(R.id.iv_clear_password);
        ImageView back = findViewById(R.id.iv_back);

        // The strings go through Html.fromHtml so markup in the resources is rendered rather than
        // shown literally.
        registerNew.setText(Html.fromHtml(getResources().getString(R.string.register_new_account)));

        TextView forgetPassword = (TextView) findViewById(R.id.activity_login_forget_password);
        forgetPassword.setText(Html.fromHtml(getResources().getString(R.string.forgetPassword)));

        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        clientIdLayout = findViewById(R.id.fl_login_client_id);
        clientIdInput = findViewById(R.id.et_login_client_id);
        clearClientIdIcon = findViewById(R.id.iv_clear_client_id);
        registerLayout = findViewById(R.id.register_layout);
        logAccountText = findViewById(R.id.log_account_text_view);

        clientIdInput.setFilters(TextViewUtils.getInputFilters(clientIdInput));
        emailInput.setFilters(TextViewUtils.getInputFilters(emailInput));
        passwordInput.setFilters(TextViewUtils.getInputFilters(passwordInput));
        // Only the password and client id fields get the touch listener; the email field keeps its
        // default touch handling.
        passwordInput.setOnTouchListener(this);
        clientIdInput.setOnTouchListener(this);

        // One listener serves all of these views, and onClick dispatches on the view id.
        setClickListeners(this, loginButton, registerNew, clearEmailIcon, clearPasswordIcon, clearClientIdIcon, back, forgetPassword);
    }

    @Override
    public void initData(Context mContext) {
        registerFinishReceiver("action_finish_activity_for_forget");
        // parseIntent must run before configureLoginModeViews, because the latter switches on the
        // loginType it sets.
        parseIntent();
        configureLoginModeViews();
        passwordInput.setTypeface(Typeface.DEFAULT);

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field has text; the two watchers below
                // follow the same rule for their own icons.
                if (s.length() == 0) {
                    clearEmailIcon.setVisibility(View.GONE);
                } else {
                    clearEmailIcon.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    clearPasswordIcon.setVisibility(View.GONE);
                } else {
                    clearPasswordIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clientIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    clearClientIdIcon.setVisibility(View.GONE);
                } else {
                    clearClientIdIcon.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void parseIntent() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("account")) {
                // Each extra only overrides its field when present; without "account", loginType
                // stays 0, which matches no case in configureLoginModeViews and makes
                // usesEmailLogin false.
                loginType = getIntent().getIntExtra("account", 1);
            }
            if (getIntent().hasExtra("isLongTerm")) {
                isLongTerm = getIntent().getBooleanExtra("isLongTerm", false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_register_new_account: {
                TermsOfServiceActivity.start(LoginActivity.this);
                break;
            }
            case R.id.iv_back: {
                // Only a caller waiting for a result gets RESULT_CANCELED; otherwise the screen
                // just finishes.
                if (isLongTerm) {
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
            }

            case R.id.iv_clear_email: {
                // Clearing the email also wipes the password and client id, while the other two
                // clear icons only empty their own field.
                emailInput.setText("");
                passwordInput.setText("");
                clientIdInput.setText("");
                break;
            }
            case R.id.iv_clear_password: {
                passwordInput.setText("");
                break;
            }
            case R.id.iv_clear_client_id: {
                clientIdInput.setText("");
                break;
            }
            case R.id.tv_login: {
                // Input is trimmed before the checks, so surrounding spaces in the password are
                // dropped before hashing, and the hash is what login and every later step receive
                // as the password. The client id field's text is sent whatever the mode, so a
                // value typed after toggleLoginMode is passed even for loginType 1.
                AppUtils.hideKeyboard(passwordInput);
                String email = emailInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                String teamId = clientIdInput.getText().toString().trim();
                if (validateLoginInput(email, password, teamId)) {
                    login(email, SHA256Util.hash(password), teamId);
                }
                break;
            }
            case R.id.activity_login_forget_password: {
                ForgetPwdActivity.launch(LoginActivity.this);
                break;
            }
        }
    }

    /**
     * Checks run in the order empty email, email format, empty password; the first failure shows
     * its toast and returns false, so only one message appears per tap.
     */
    public boolean validateEmailAndPassword(String email, String password) {
        if (StringUtils.isEmpty(email)) {
            UIUtil.showToast(R.string.input_email);
            return false;
        }

        if (!StringUtils.isEmail(email)) {
            UIUtil.showToast(R.string.incorrect_email);
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            UIUtil.showToast(R.string.input_password);
            return false;
        }
        return true;
    }

    public boolean validateLoginInput(String email, String password, String teamId) {
        // The connectivity check comes first, so an offline tap reports the network problem rather
        // than a field error.
        if (!NetworkUtil.isConnected(PGApp.getContext())) {
            UIUtil.showToast(R.string.incorrect_net);
            return false;
        }

        // Only loginType 3 skips the email format check: a team user name such as "frontdesk"
        // passes validateTeamInput but would fail validateEmailAndPassword.
        if (loginType != 3) {
            return validateEmailAndPassword(email, password);
        }
        return validateTeamInput(email, password, teamId);
    }

    public final boolean validateTeamInput(String username, String password, String teamId) {
        // The order is user name, team id, then password, so with all three empty the user sees
        // the user name prompt first.
        if (StringUtils.isEmpty(username)) {
            UIUtil.showToast(R.string.input_user_name);
            return false;
        }
        if (StringUtils.isEmpty(teamId)) {
            UIUtil.showToast(R.string.input_team_id);
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            UIUtil.showToast(R.string.input_password);
            return false;
        }

        return true;
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // Nulling the field after dismissal makes repeated calls harmless, which matters
            // because queryAccount calls this from both onNext and onCompleted.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    public final void loadFuncList(long accountId, String email, String pwd, String clientId) {
        // Both outcomes continue to callSelectWorkSpace, so a failed feature list request does not
        // stop the login; the feature flag is updated only on a successful response and otherwise
        // keeps its stored value.
        PGNetManager.getInstance().getFuncList().subscribe(new BaseSubscriber<GetFuncListResponse>() {
            @Override
            public void onNext(GetFuncListResponse response) {
                if (response.isSucess()) {
                    LockerConfig.setObmFeatureEnabled(response.hasObmFeature());
                }
                callSelectWorkSpace(LoginActivity.this, accountId, email, pwd, clientId);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callSelectWorkSpace(LoginActivity.this, accountId, email, pwd, clientId);
            }
        });
    }

    public final void queryAccount(long accountId, String email, String pwd, String clientId) {
        // The map step stores the returned door and house lists through UserManager before the
        // subscriber sees the bean, so callEnterMainScreen runs with the current house already
        // updated. Only successful responses touch stored data.
        LockManager.INSTANCE.queryAccount(email, pwd, clientId).map(new Func1<AccountQueryBean, AccountQueryBean>() {
            @Override
            public AccountQueryBean call(AccountQueryBean accountBean) {
                if (accountBean.isSucess()) {
                    List<BackupLockBean> mBackupList = accountBean.getDoorList();
                    List<HouseBean> mHouses = accountBean.getHouseList();
                    UserManager.getInstance().updateCurrentHouse(mBackupList, mHouses);
                }
                return accountBean;
            }
        }).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AccountQueryBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(AccountQueryBean accountBean) {
                        super.onNext(accountBean);
                        dismissLoadingDialog();
                        // The analytics report goes out for every response, with the server code
                        // and the lock count LockManager derives from the bean.
                        ReportAnalytics.getInstance().reportLogin(accountId, accountBean.getCod(), LockManager.INSTANCE.getLockCount(accountBean));
                        if (accountBean.isSucess()) {
                            callEnterMainScreen(LoginActivity.this);
                        } else {
                            // Code "904" gets the localized account_not_exist text; any other
                            // failure shows the server's own errorInfo.
                            if (accountBean.getCod().equals("904")) {
                                UIUtil.showMessage(getResources().getString(R.string.account_not_exist));
                                LogUtils.logDebug(R.string.logger_login_fail, R.string.account_not_exist);
                                LogUtils.log(R.string.log_login_failure);

                            } else {
                                LogUtils.logDebug(R.string.logger_login_fail, accountBean.getErrorInfo());
                                LogUtils.log(R.string.log_login_failure);
                                UIUtil.showMessage(accountBean.getErrorInfo());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        // On a transport error, the report carries the exception message in place
                        // of a response code, and a lock count of 0.
                        ReportAnalytics.getInstance().reportLogin(accountId, e.getMessage(), 0);
                        dismissLoadingDialog();
                        LogUtils.logDebug(R.string.logger_login_fail, e.getMessage());
                        LogUtils.log(R.string.log_login_failure);
                        UIUtil.showToast(R.string.service_connection_timeout);
                    }
                });

    }

    public final void configureLoginModeViews() {
        // Type 3 turns the screen into the team login: the client id field is shown, the email
        // hint becomes a user name hint, the register link is hidden and a sub-user tip appears.
        // Type 2 only sets a title; type 1 sets its title and refills the email from LockerConfig.
        // Other values leave the layout as inflated.
        switch (loginType) {
            case 3:
                clientIdLayout.setVisibility(View.VISIBLE);
                emailInput.setHint(R.string.team_user_name_input);
                registerLayout.setVisibility(View.INVISIBLE);
                logAccountText.setText(R.string.sub_user_login_tips);
                break;
            case 2:
                setTitleResource(R.string.add_or_register_an_account);
                break;
            case 1:
                setTitleResource(R.string.login_user);
                String email = LockerConfig.getUserEmail();
                emailInput.setText(email);
                break;
        }
    }

    public final boolean usesEmailLogin() {
        // True for types 1 and 3; for type 2, enterMainScreen therefore starts neither
        // MainActivity nor SelectWorkSpaceActivity.
        return loginType == 1 || loginType == 3;
    }

    // -2: show the error, 1: load the account data, otherwise go on to the main screen
    public final Unit onWorkSpaceResult(long accountId, String email, String pwd, String clientId, Integer code, String errorInfo) {
        // The dialog is dismissed before branching, so on the code 1 path queryAccount runs with
        // no visible dialog and its own dismiss calls do nothing.
        this.dismissLoadingFromActivity(this);
        if (code == -2) {
            UIUtil.showMessage(errorInfo);
        } else if (code == 1) {
            callQueryAccount(LoginActivity.this, accountId, email, pwd, clientId);
        } else {
            this.enterMainScreen();
        }
        return null;
    }

    public final void enterMainScreen() {
        // A result-style caller gets RESULT_OK and none of the setup below; the PahoManager
        // connection, the token flag reset and navigation happen only for a normal launch.
        if (isLongTerm) {
            setResult(RESULT_OK);
        } else {
            LogUtils.log(R.string.logger_login_success);
            PahoManager.INSTANCE.connect();
            LockerConfig.setUploadTokenFailure(false);
            if (usesEmailLogin()) {
                if (AppUtils.isWorkSpaceEnabled()) {
                    // Example: with workspaces enabled and 3 stored workspaces,
                    // SelectWorkSpaceActivity opens with 1; with 1 stored, or with workspaces
                    // disabled, MainActivity opens directly.
                    if (WorkSpacesDao.INSTANCE.getAll().size() > 1) {
                        SelectWorkSpaceActivity.start(this, 1);
                    } else {
                        MainActivity.startMainActivity(this);
                    }
                } else {
                    MainActivity.startMainActivity(this);
                }
            }
            // The broadcast is sent for every normal launch, including type 2, before this screen
            // finishes.
            IntentConfig.sendBroadcast("action_finish_begin_activity");
        }
        finish();
    }


    public final void login(String email, String password, String machine) {
        // On success nothing in this method dismisses the dialog, leaving that to
        // onWorkSpaceResult or queryAccount; the failure and error branches dismiss it at once.
        showLoadingDialog();
        long startTime = System.currentTimeMillis();
        PGNetManager.getInstance()
                .login(email, password, machine)
                .subscribe(new BaseSubscriber<LoginResponse>() {
                    @Override
                    public void onNext(LoginResponse loginBean) {
                        if (loginBean.isSucess()) {
                            // The client id is saved together with the email only after the server
                            // accepts the login.
                            LockerConfig.saveUserClientId(email, machine);
                            DoorSensorPushUtil.INSTANCE.bindAccount(email);
                            JobService.enqueueAction("com.pingenie.pro.push.action.login.register.push.service");
                            // Both beta checks run alongside the account loading below, and
                            // nothing waits for their results.
                            callCheckBeta(LoginActivity.this, email);
                            callCheckBetaList(LoginActivity.this, email);
                            LockerConfig.setShouldRefreshWhitelist(true);
                            AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
                            analyticsManager.logEvent("userLogIn", "user", email);
                            // With workspaces enabled, the chain is feature list, then workspace
                            // selection, then possibly queryAccount; otherwise queryAccount is
                            // called directly.
                            if (AppUtils.isWorkSpaceEnabled()) {
                                callLoadFuncList(LoginActivity.this, startTime, email, password, machine);
                            } else {
                                callQueryAccount(LoginActivity.this, startTime, email, password, machine);
                            }
                        } else {
                            // Codes "904" and "9010" map to the localized account_not_exist and
                            // account_disabled messages; any other code shows errorInfo from the
                            // response.
                            if (loginBean.getCod().equals("904")) {
                                UIUtil.showMessage(getResources().getString(R.string.account_not_exist));
                                LogUtils.logDebug(R.string.logger_login_fail, R.string.account_not_exist);
                                LogUtils.log(R.string.log_login_failure);
                            } else if (loginBean.getCod().equals("9010")) {
                                UIUtil.showMessage(getResources().getString(R.string.account_disabled));
                                LogUtils.logDebug(R.string.logger_login_fail, R.string.account_disabled);
                                LogUtils.log(R.string.log_login_failure);
                            } else {
                                LogUtils.logDebug(R.string.logger_login_fail, loginBean.getErrorInfo());
                                LogUtils.log(R.string.log_login_failure);
                                UIUtil.showMessage(loginBean.getErrorInfo());
                            }
                            dismissLoadingFromActivity(LoginActivity.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingFromActivity(LoginActivity.this);
                        // Every transport failure shows the same try_again toast, and the
                        // exception is not logged here.
                        UIUtil.showToast(R.string.try_again);
                    }
                });
    }

    private void checkBeta(String email) {
        PGNetManager.getInstance()
                .isBeta(email)
                .subscribe(new BaseSubscriber<BetaBean>() {
                    @Override
                    public void onNext(BetaBean betaBean) {
                        super.onNext(betaBean);
                        LogUtils.logDebug(betaBean.getErrorInfo());
                        // Only a success sets the beta flag; this method never clears it, so a
                        // flag stored earlier stays set.
                        if (betaBean.isSucess()) {
                            LockerConfig.setLockIsBate(true);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void checkBetaList(String email) {
        PGNetManager.getInstance()
                .isBeta3(email)
                .subscribe(new BaseSubscriber<BetaResponse>() {
                    @Override
                    public void onNext(BetaResponse betaResponse) {
                        super.onNext(betaResponse);
                        LogUtils.logDebug(betaResponse.getErrorInfo());
                        if (betaResponse.isSucess()) {
                            // The bu list is stored as a JSON string built by Gson, and nothing is
                            // saved on failure.
                            LockerConfig.saveQuarinorBateList(new Gson().toJson(betaResponse.getBuList()));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // The title bar's right-hand button switches between the two client id display modes.
        toggleLoginMode();
    }

    public final void showLoadingDialog() {
        // An undismissed dialog is reused instead of a second one being created.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.Companion.newInstance(getString(R.string.login_user));
        }
        loadingDialog.showDialog(this.getSupportFragmentManager());
    }

    public final void toggleLoginMode() {
        isRootAccountMode = !isRootAccountMode;
        // The label and the field visibility change together; loginType is untouched, so
        // validation and navigation still follow the launch mode.
        if (isRootAccountMode) {
            setRightText(R.string.root_account_login);
            clientIdLayout.setVisibility(View.VISIBLE);
        } else {
            setRightText(R.string.client_id_login);
            clientIdLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // performClick on ACTION_UP keeps the click contract that Android expects custom touch
        // listeners to honor for accessibility.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        // hideSoftInput is called for every touch event, not only on release, and returning false
        // lets the EditText still handle the touch for focus and cursor placement.
        ViewUtils.hideSoftInput(scrollView);
        return false;
    }

    /**
     * This and the other static helpers below add no logic; each forwards to the matching member
     * of the activity passed in.
     */
    public static void dismissLoadingFromActivity(LoginActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static ImageView getClearEmailIcon(LoginActivity activity) {
        return activity.clearEmailIcon;
    }

    public static ImageView getClearPasswordIcon(LoginActivity activity) {
        return activity.clearPasswordIcon;
    }

    public static ImageView getClearClientIdIcon(LoginActivity activity) {
        return activity.clearClientIdIcon;
    }
    public final void selectWorkSpace(long accountId, String email, String pwd, String clientId) {
        // WorkSpaceUtil reports back a code and a message, which onWorkSpaceResult turns into an
        // error message, an account query or entry to the main screen.
        WorkSpaceUtil.INSTANCE.getWorkSpace((code, errorInfo) -> onWorkSpaceResult(accountId, email, pwd, clientId, code, errorInfo));
    }

    public static void callQueryAccount(LoginActivity activity, long accountId, String email, String pwd, String clientId) {
        activity.queryAccount(accountId, email, pwd, clientId);
    }

    public static void callCheckBeta(LoginActivity activity, String email) {
        activity.checkBeta(email);
    }
    public static void callCheckBetaList(LoginActivity activity, String email) {
        activity.checkBetaList(email);
    }
    public static void callEnterMainScreen(LoginActivity activity) {
        activity.enterMainScreen();
    }

    public static void callLoadFuncList(LoginActivity activity, long accountId, String email, String pwd, String clientId) {
        activity.loadFuncList(accountId, email, pwd, clientId);
    }
    public static void callSelectWorkSpace(LoginActivity activity,  long accountId, String email, String pwd, String clientId) {
        activity.selectWorkSpace(accountId, email, pwd, clientId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the back icon: a result caller gets RESULT_CANCELED first,
        // then the key goes to the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isLongTerm) {
            setResult(RESULT_CANCELED);
        }
        return super.onKeyDown(keyCode, event);
    }
}
